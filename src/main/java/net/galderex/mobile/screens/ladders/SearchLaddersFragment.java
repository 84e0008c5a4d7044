/*
 * Runs ladder search against the API, starting from and falling back to the favorite ladders
 * passed in its arguments. A submitted query has its leading spaces stripped, and matching ladders
 * are fetched in the background; listener objects holding this fragment receive the outcome, and
 * showFoundLadders and showSearchError display results and errors. An all-space query,
 * resetResults and refreshHistory put the favorites list back into the same adapter.
 * refreshHistory also drops a ladder that is no longer a stored favorite. Search history is loaded
 * and saved under the current account id.
 */
package net.galderex.mobile.screens.ladders;

import rx.android.schedulers.AndroidSchedulers;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.screens.favorites.BaseSearchFragment;
import net.galderex.mobile.screens.favorites.HistoryStore;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.storage.FavoriteIdsStore;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.LanguageUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Ladder;

public class SearchLaddersFragment extends BaseSearchFragment {
    /**
     * Set directly by newInstance, not through the arguments bundle.
     */
    SearchResultListener resultListener;
    LadderListAdapter searchAdapter;
    /**
     * The favorites list read from the arguments in onCreate; refreshHistory removes items from
     * this same instance.
     */
    List<Ladder> ladders;
    private LadderSelectionListener itemListener = new SearchItemListener(this);
    private SearchClickListener clickListener = new SearchClickCallback(this);

    // Returns the position of the ladder with the given team id, or -1.
    static int indexOfLadder(long teamId, List list) {
        // A linear scan by team id. For ladders with ids 5 and 9, id 9 gives 1 and id 7 gives -1.
        for (int index = 0; index < list.size(); index++) {
            if (((Ladder) list.get(index)).getTeamId() == teamId) {
                return index;
            }
        }
        return -1;
    }

    // Case-insensitive name filter over the favorite ladders.
    static List filterLaddersByName(SearchLaddersFragment fragment, String query) {
        List<Ladder> result = new ArrayList<>();
        for (Ladder ladder : fragment.ladders) {
            // Both sides are lowercased with the default locale, so the query "Ab" matches the
            // name "crabs".
            if (ladder.getName().toLowerCase().contains(query.toLowerCase())) {
                result.add(ladder);
            }
        }
        return result;
    }

    public static SearchLaddersFragment newInstance(
            SearchResultListener resultListener, String searchResultId, List<Ladder> favoriteLadders) {
        SearchLaddersFragment fragment = new SearchLaddersFragment();
        fragment.resultListener = resultListener;
        Bundle args = new Bundle();
        args.putString("EXTRA_KEY_SEARCH_RESULT", searchResultId);
        // Copied into a new ArrayList so the bundle holds a Serializable list; a null
        // favoriteLadders throws here.
        args.putSerializable(SearchLadderActivity.EXTRA_FAVORITE_LADDERS,
                new ArrayList<>(favoriteLadders));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ladders = (List<Ladder>) args.getSerializable(SearchLadderActivity.EXTRA_FAVORITE_LADDERS);
    }

    @Override
    protected final void setupViews() {
        int index = 0;
        int top = 0;
        // Starts from getCachedLadderIds, while refreshHistory later swaps in
        // getFavoriteLadderIds.
        Set<Long> ids = FavoriteIdsStore.getCachedLadderIds();
        searchAdapter = new LadderListAdapter(getActivity(), itemListener, null, ids);
        searchAdapter.favoritesMode = true;
        searchAdapter.searchMode = true;
        searchAdapter.searchClickListener = clickListener;

        // A saved search restores its items, and its offset and limit are reused as the row index
        // and pixel offset for setSelectionFromTop. For example, offset 12 and limit 40 put row 12
        // at 40 px from the top.
        if (savedSearch != null) {
            searchAdapter.setLadders((List) savedSearch.items);
            index = savedSearch.offset;
            top = savedSearch.limit;
        }
        resultsListView.setAdapter(searchAdapter);
        resultsListView.setSelectionFromTop(index, top);
    }

    @Override
    protected final void refreshHistory() {
        if (searchAdapter != null) {
            Set<Long> ids = FavoriteIdsStore.getFavoriteLadderIds();
            // The favorites list is shown only while the query is empty, so only then is it
            // pruned; search results are left as they are.
            if (searchView != null && searchView.getQuery().length() == 0) {
                for (Ladder ladder : ladders) {
                    if (!ids.contains(ladder.getTeamId())) {
                        // At most one ladder is removed per call. The break leaves the loop right
                        // after the removal, because continuing a for-each over a list such as
                        // ArrayList after changing it throws ConcurrentModificationException.
                        ladders.remove(ladder);
                        break;
                    }
                }
                searchAdapter.setLadders(ladders);
            }
            // The fresh id set reaches the adapter whatever the query, and the adapter then
            // recomputes favorites and redraws.
            searchAdapter.favoriteIds = ids;
            searchAdapter.updateFavorites();
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final int getMenuRes() {
        return R.menu.menu_search_ladders;
    }

    @Override
    protected final void onQueryChanged(String searchString) {
    }

    @Override
    protected final int getInfoMessageRes() {
        return R.string.search_clan_message;
    }

    @Override
    protected final int getNoMatchesMessageRes() {
        return R.string.no_matches_found;
    }

    @Override
    protected final boolean isQueryValid(String searchString) {
        // Any non-empty string passes, including spaces only; onQuerySubmitted then strips the
        // spaces and falls back to the favorites.
        return searchString.length() > 0;
    }

    @Override
    protected final List<HistoryEntry> findHistory(String searchString) {
        return HistoryStore.loadLadderHistory(searchString, AccountRepository.loadAccount().accountId);
    }

    @Override
    protected final HistoryEntry getHistoryEntry(String searchString) {
        return new HistoryEntry(searchString, HistoryEntry.LADDER, AccountRepository.loadAccount().accountId);
    }

    final void onSearchCanceled() {
    }

    final void resetResults() {
        showInfo();
        // With no favorites, only the info message stays visible.
        if (ladders.size() > 0) {
            searchAdapter.setLadders(ladders);
            loadingLayout.showContent();
        }
    }

    @Override
    protected final void onQuerySubmitted(String searchString) {
        // Leading spaces are stripped one at a time: "  ab" becomes " ab" and then "ab", where
        // indexOf returns 2 and the loop stops. Inner and trailing spaces are kept, so "a b" is
        // sent as is.
        int index = searchString.indexOf(" ");
        while (index == 0) {
            searchString = searchString.substring(1);
            index = searchString.indexOf(" ");
        }
        if (searchString.length() > 0) {
            // The request bypasses the cache and runs in the background; the success listener also
            // receives the stripped query.
            addSubscription(ApiBuilder.fromContext(AssistantApp.getAppContext())
                    .language(LanguageUtils.getCurrentLanguage())
                    .cache(false)
                    .logger(new ApiExceptionLogger())
                    .asLadder()
                    .retrieveLadders(searchString, null).getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchSuccessListener(this, searchString), new SearchErrorListener(this)));
        } else {
            // A query of only spaces restores the favorites in favorites mode; the no-matches
            // state appears only when there are no favorites.
            searchAdapter.favoritesMode = true;
            searchAdapter.setLadders(ladders);
            if (ladders.size() == 0) {
                showNoMatches();
            }
        }
    }

    /**
     * Runs the search for the text typed in the search field.
     */
    final void searchTypedText() {
        if (searchView != null) {
            performSearch(searchView.getQuery().toString(), true);
        }
    }

    /**
     * Shows the ladders found for a query, or the no-matches state for an empty result.
     */
    final void showFoundLadders(String query, List<Ladder> found) {
        // A null result and an empty one are handled the same way.
        if (found == null || found.isEmpty()) {
            showNoMatches();
        } else {
            // While API results are shown the adapter leaves favorites mode; an empty query turns
            // it back on.
            searchAdapter.favoritesMode = false;
            searchAdapter.setLadders(found);
            loadingLayout.showContent();
        }
    }

    final void showSearchError(Throwable error) {
        showError(error);
    }
}
