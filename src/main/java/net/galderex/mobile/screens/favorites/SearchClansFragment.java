/*
 * Clan search screen with search history. The base class drives the query flow, and this class
 * supplies the validation, which needs at least 3 characters, the history lookup and entries, and
 * the request. That request fetches up to 100 clans in the order given by sortOrder's key.
 * setupViews builds a ClanListAdapter that marks favorite clans and restores a saved result list
 * and its scroll position. refreshHistory reloads the favorite ids into the adapter after they
 * change. ClanSearchAction and ClanSearchErrorAction handle the results.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;

public class SearchClansFragment extends BaseSearchFragment {
    /**
     * Fields for search results. Unlike clanFields in FavoriteClansFragment, they leave out the
     * member account ids.
     */
    public static final List<String> searchFields = Arrays.asList("name", "color", "tag", "emblems",
            "clan_id", "members_count");

    public static final List<String> idFields = Arrays.asList("clan_id", "members.account_id");

    private MenuItem sortMenuItem;
    private android.widget.ImageView sortButton;

    String query;

    ClanListAdapter adapter;
    ClanSelectionCallback resultListener;

    /**
     * Read from the arguments in onCreate; it is 0 when newInstance received a null id.
     */
    private long currentClanId;

    ClanSortOrder sortOrder = ClanSortOrder.NAME;

    private ClanClickListener clanClickListener = new ClanItemClickListener(this);
    /**
     * Latest typed text. It starts empty and is cleared again when a query is submitted.
     */
    private String pendingQuery = "";

    public static SearchClansFragment newInstance(ClanSelectionCallback listener, Long clanId,
            String searchResultId) {
        SearchClansFragment fragment = new SearchClansFragment();
        fragment.resultListener = listener;
        Bundle args = new Bundle();
        // A null id is stored as 0.
        args.putLong("KEY_CURRENT_CLAN_ID", clanId != null ? clanId : 0);
        args.putString("EXTRA_KEY_SEARCH_RESULT", searchResultId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments that newInstance sets; without them getArguments() is null.
        currentClanId = getArguments().getLong("KEY_CURRENT_CLAN_ID");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        sortMenuItem = menu.findItem(R.id.menu_sort);
        sortButton = (android.widget.ImageView) sortMenuItem.getActionView();
        sortButton.setOnClickListener(new ClansRefreshClickListener(this));

        // The item gets its click listener but starts hidden.
        sortMenuItem.setVisible(false);
    }

    @Override
    protected final void setupViews() {
        Set<Long> favoriteIds = FavoritesManager.getFavoriteClanIds(presenterDelegate.getPresenter().getAccount().accountId);
        adapter = new ClanListAdapter(getActivity(), clanClickListener, null, currentClanId,
                favoriteIds, presenterDelegate.getPresenter().getAccount().accountId);
        // Set to false here, while the favorites list sets the same flag to true.
        adapter.removeOnUnfavorite = false;

        int index = 0;
        int top = 0;
        // A saved search restores its items, uses offset as the first visible row and limit as
        // that row's top offset. For example, offset 12 and limit 40 place row 12 at 40 pixels
        // from the top.
        if (savedSearch != null) {
            adapter.setClans((List<Clan>) savedSearch.items);
            index = savedSearch.offset;
            top = savedSearch.limit;
        }

        resultsListView.setAdapter(adapter);
        resultsListView.setSelectionFromTop(index, top);
    }

    @Override
    protected final void refreshHistory() {
        if (adapter != null) {
            Set<Long> favoriteIds = FavoritesManager.getFavoriteClanIds(presenterDelegate.getPresenter().getAccount().accountId);
            // The favorite set is replaced and the adapter notified, so the rows redraw their
            // favorite marks without a new search.
            adapter.favoriteIds = favoriteIds;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final boolean isQueryValid(String query) {
        // For example, "ab" is rejected and "abc" is accepted.
        return query.length() >= 3;
    }

    @Override
    protected final List<HistoryEntry> findHistory(String query) {
        return HistoryStore.loadFavoriteHistory(query, presenterDelegate.getPresenter().getAccount().accountId);
    }

    @Override
    protected final HistoryEntry getHistoryEntry(String query) {
        // Built from the query, the constant 1 and the current account id.
        return new HistoryEntry(query, 1, presenterDelegate.getPresenter().getAccount().accountId);
    }

    @Override
    protected final void onQueryChanged(String query) {
        // The text is stored before the base class handles it.
        pendingQuery = query;
        super.onQueryChanged(query);
    }

    @Override
    protected final void onQuerySubmitted(String query) {
        AnalyticsBroadcaster.getInstance().logScreen("clans_search");
        pendingQuery = "";
        // sortOrder's key is sent with the request, so the results come back in that order, with
        // at most 100 clans.
        addSubscription(ApiBuilder.fromContext(AssistantApp.getContext())
                .language(LanguageUtils.getCurrentLanguage())
                .cache(false)
                .fields(searchFields)
                .logger(new ApiExceptionLogger())
                .asClan()
                .retrieveClans(query, 100, sortOrder.key)
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .subscribe(new ClanSearchAction(this, query),
                new ClanSearchErrorAction(this)));
    }

    static void showSortDialog(SearchClansFragment fragment) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            List<String> titles = new ArrayList<>();
            titles.add(activity.getResources().getString(R.string.sort_clans_name));
            titles.add(activity.getResources().getString(R.string.sort_clans_personnel_count));
            titles.add(activity.getResources().getString(R.string.sort_clans_tag));
            List<String> sortKeys = new ArrayList<>();
            sortKeys.add("name");
            sortKeys.add("military");
            sortKeys.add("tag");
            // Uses the same fallback to row 0 when the ordinal is out of range, and passes a null
            // anchor view.
            int ordinal = fragment.sortOrder.ordinal();
            DialogUtils.showListDialog(fragment.getActivity(), null, fragment.getString(R.string.sort_players_title),
                    titles, ordinal < titles.size() ? ordinal : 0, new ClansSortListener(fragment, sortKeys)).show();
        }
    }

    /**
     * A null list gives an empty result instead of an exception.
     */
    static List<Long> toClanIds(List<Clan> clans) {
        List<Long> clanIds = new ArrayList<>();
        if (clans != null) {
            for (Clan clan : clans) {
                clanIds.add(clan.getClanId());
            }
        }
        return clanIds;
    }

    @Override
    protected final int getInfoMessageRes() {
        return R.string.search_player_message;
    }

    @Override
    protected final int getNoMatchesMessageRes() {
        return R.string.clans_no_matches_found_msg;
    }

    @Override
    protected final int getMenuRes() {
        return R.menu.menu_search_clans;
    }
}
