/*
 * Player search screen that fills in BaseSearchFragment's hooks: query checks, search history per
 * account, messages, the menu, and an account search request whose reply goes to
 * SearchRequestListener. setupViews builds a FavoritePlayersAdapter from the stored favorite and
 * friend ids; when savedSearch is set, it refills the adapter and restores the scroll position.
 * refreshHistory later reloads favorite ids into that same adapter. Calls that depend on the
 * account read it from getPresenter().
 */
package net.galderex.mobile.screens.favorites;

import android.os.Bundle;

import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

public class SearchPlayersFragment extends BaseSearchFragment {
    final Object lock = new Object();

    FavoritePlayersAdapter searchAdapter;

    private OnPlayerClickListener playerClickHandler = new SearchPlayerClickListener(this);

    PlayerSelectionListener playerListener;

    /**
     * The query goes in the arguments bundle under EXTRA_KEY_SEARCH_RESULT; the listener is set
     * directly on the field.
     */
    public static SearchPlayersFragment newInstance(PlayerSelectionListener listener, String searchQuery) {
        SearchPlayersFragment fragment = new SearchPlayersFragment();
        fragment.playerListener = listener;
        Bundle args = new Bundle();
        args.putString("EXTRA_KEY_SEARCH_RESULT", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void setupViews() {
        Set<Long> favoriteIds = FavoritesManager.getFavoritePlayerIds();
        Set<Long> friendIds = Prefs.loadLongSet(AssistantApp.getContext(), null, "KEY_FRIEND_IDS");
        searchAdapter = new FavoritePlayersAdapter(getActivity(), playerClickHandler, null, favoriteIds, friendIds, getPresenter().getAccount().accountId);
        SearchHintCacheEntry hintCache = savedSearch;
        int firstItem = 0;
        int yOffset;
        // Restoring a cached search copies its items and recomputes each item's relation from the
        // adapter's current favorite and friend sets, so changes made since caching show up. An
        // exception ends the copy without failing setup.
        if (hintCache != null) {
            FavoritePlayersAdapter adapter = searchAdapter;
            List items = savedSearch.items;
            try {
                adapter.items.clear();
                adapter.items.addAll(items);
                for (PlayerItem player : adapter.items) {
                    player.relation = adapter.getRelation(player.accountId);
                }
            } catch (Exception e) {
            }
            // The cached offset becomes the first visible position and the cached limit the pixel
            // distance from the top for setSelectionFromTop; with no cache, the list starts at
            // position 0 with offset 0.
            firstItem = savedSearch.offset;
            yOffset = savedSearch.limit;
        } else {
            yOffset = 0;
        }
        resultsListView.setAdapter(searchAdapter);
        resultsListView.setSelectionFromTop(firstItem, yOffset);
    }

    @Override
    protected final void refreshHistory() {
        // Skipped when setupViews has not yet created the adapter.
        if (searchAdapter != null) {
            Set<Long> favoritePlayerIds = FavoritesManager.getFavoritePlayerIds();
            searchAdapter.setFavorites(favoritePlayerIds);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final int getInfoMessageRes() {
        // Picks the hint message by region; SEA gets its own.
        return getPresenter().getAccount().region != Region.SEA ? R.string.search_player_message : R.string.search_korean_player_message;
    }

    @Override
    protected final boolean isQueryValid(String query) {
        // SEA accepts any non-empty query; other regions need at least three characters, so "ab"
        // is rejected there.
        int len = query.length();
        return getPresenter().getAccount().region != Region.SEA ? len >= 3 : len > 0;
    }

    @Override
    protected final List<HistoryEntry> findHistory(String query) {
        // History is scoped to the current account id.
        return HistoryStore.loadSearchHistory(query, getPresenter().getAccount().accountId);
    }

    @Override
    protected final HistoryEntry getHistoryEntry(String str) {
        return new HistoryEntry(str, 0, getPresenter().getAccount().accountId);
    }

    @Override
    protected final void onQuerySubmitted(String str) {
        // Sends a request with caching off, in the current language, for up to 100 matching
        // accounts.
        ApiBuilder.fromContext(AssistantApp.getContext())
            .language(LanguageUtils.getCurrentLanguage())
            .cache(false)
            .logger(new ApiExceptionLogger())
            .listener(new SearchRequestListener(this))
            .asPlayer()
            .retrieveAccounts(str, 100)
            .execute();
    }

    @Override
    protected final int getNoMatchesMessageRes() {
        return R.string.no_matches_found_msg;
    }

    @Override
    protected final int getMenuRes() {
        return R.menu.menu_search_players;
    }
}
