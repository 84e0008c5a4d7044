/*
 * Shows the user's favorite players in a sortable list and lets them search for more. On activity
 * creation, and on later resyncs, it reads favorite ids, friend ids and the current account,
 * builds a FavoritePlayersAdapter and hands the combined ids to FavoritePlayersReloadThread.
 * loadAccounts requests those accounts from the API and answers through FavoritesCallback.
 * onResume and a cancelled search call syncFavorites, which compares stored favorites with the ids
 * the adapter was built from. It then refreshes in place, drops removed accounts, or reloads
 * everything. Subclasses decide the click handling, the search mode, whether search returns a
 * result and whether the logged-in account is included.
 */
package net.galderex.mobile.screens.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.screens.menu.MenuHost;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.LanguageUtils;

public abstract class BaseFavoritePlayersFragment extends BaseFavoritesFragment {

    /**
     * Set in onCreateOptionsMenu; until then updateSortMenuVisibility does nothing.
     */
    private MenuItem sortMenuItem;

    /**
     * Loaded player accounts; edits made from syncFavorites happen while holding lock.
     */
    List<WotAccount> accounts;
    Map<Long, ClanMember> clanMembers = new HashMap<>();

    /**
     * Favorite ids the adapter was last built from; syncFavorites compares the stored favorites
     * against this snapshot.
     */
    private Set<Long> localPlayerIds;
    /**
     * Null until onActivityCreated or onReady loads it, so syncFavorites skips work before the
     * first load.
     */
    private Set<Long> friendIds;

    private static final SortType defaultSorting = SortType.NAME;
    SortType sortMode;

    FavoritePlayersAdapter playersAdapter;

    private OnItemRemovedListener accountSelectListener = new FavoritesPageListener(this);

    /**
     * Monitor guarding edits to accounts.
     */
    final Object lock = new Object();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        sortMenuItem = menu.findItem(R.id.menu_sort);
        ((ImageView) sortMenuItem.getActionView()).setOnClickListener(new SortClickListener(this));
        updateSortMenuVisibility();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateSortMenuVisibility();
    }

    /**
     * The sort button shows only when the adapter holds at least one row and the host's menu is
     * closed. An activity that is not a MenuHost counts as a closed menu.
     */
    final void updateSortMenuVisibility() {
        if (sortMenuItem == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        boolean isMenuOpened = false;
        if (activity instanceof MenuHost) {
            isMenuOpened = ((MenuHost) activity).isMenuOpened();
        }

        boolean contentExists = playersAdapter != null && playersAdapter.getCount() > 0;
        if (contentExists && !isMenuOpened) {
            sortMenuItem.setVisible(true);
        } else {
            sortMenuItem.setVisible(false);
        }
    }

    /**
     * Fill adapter with data and show this data to user
     */
    @Override
    public final void onReady(){
        // A detached fragment has no context for the adapter, so the load is skipped.
        if (getActivity()==null){
            return;
        }
        localPlayerIds = FavoritesManager.getFavoritePlayerIds();
        friendIds = Prefs.loadLongSet(AssistantApp.getContext(), null, "KEY_FRIEND_IDS");
        playersAdapter = new FavoritePlayersAdapter(getActivity(), getPlayerSource(), accountSelectListener, localPlayerIds, friendIds, presenterDelegate.getPresenter().getAccount().accountId);
        playersAdapter.removable = true;
        listView.setAdapter(playersAdapter);
        // send analytics event (number of friends)
        int nFriends = 0;
        // The count adds the sizes of both sets, so 3 friends and 2 favorites log 5; an id in both
        // sets is counted twice.
        nFriends += (friendIds != null) ? friendIds.size() : 0;
        nFriends += (localPlayerIds != null) ? localPlayerIds.size() : 0;
        AnalyticsBroadcaster.getInstance().logEventValue("players", "friends", nFriends);

        // The load list is favorites plus stored account ids plus, if the subclass asks for it and
        // someone is logged in, the current account. Duplicates are not removed.
        List<Long> total = new ArrayList<>();
        total.addAll(FavoritesManager.getFavoritePlayerIds());
        total.addAll(AccountIdUtils.getAccountIds(AssistantApp.getContext()));

        long accountId = presenterDelegate.getPresenter().getAccount().accountId;
        boolean isAccountLoggedIn = presenterDelegate.getPresenter().isAccountLoggedIn();

        if (includesCurrentAccount() && isAccountLoggedIn) {
            total.add(accountId);
        }
        // With no ids at all there is nothing to fetch, so the empty state is shown and no thread
        // starts.
        if (total.isEmpty()) {
            showEmptyState();
            updateSortMenuVisibility();
            return;
        }
        new FavoritePlayersReloadThread(this, total).start();
    }

    protected abstract OnPlayerClickListener getPlayerSource();

    protected abstract void onPlayerSelected(long accountId, String playerName);

    /**
     * Whether the logged-in account is added to the list
     */
    protected abstract boolean includesCurrentAccount();

    @Override
    protected final void startSearch(String requestId) {
        AnalyticsBroadcaster.getInstance().logScreen("players_search");
        if (isStartForResult()) {
            Intent intent = new Intent(getActivity(), SearchPlayersActivity.class);
            intent.putExtra("EXTRA_KEY_SEARCH_RESULT_ID", requestId);
            intent.putExtra("EXTRA_SEARCH_FOR", getSearchMode());
            intent.putExtra("EXTRA_START_FOR_RESULT", true);
            // Request code 123 is the code onActivityResult checks for a returning search.
            startActivityForResult(intent, 123);
        } else {
            Intent intent = new Intent(getActivity(), SearchPlayersActivity.class);
            intent.putExtra("EXTRA_KEY_SEARCH_RESULT_ID", requestId);
            intent.putExtra("EXTRA_SEARCH_FOR", getSearchMode());
            intent.putExtra("EXTRA_START_FOR_RESULT", false);
            startActivity(intent);
        }
    }

    protected abstract String getSearchMode();

    protected abstract boolean isStartForResult();

    @Override
    protected final int getEmptyTitleRes() {
        return R.string.no_friends_title;
    }

    @Override
    protected final int getEmptyMessageRes() {
        return R.string.no_friends_msg;
    }

    @Override
    public void onResume() {
        super.onResume();
        syncFavorites();
    }

    /**
     * Three cases. If the stored favorites equal the snapshot and are non-empty, the adapter is
     * refreshed. If only removals happened and accounts are loaded, the missing ids are dropped
     * from accounts in place. Otherwise a full reload runs. Example: snapshot {1,2,3} and stored
     * {1,3} removes account 2; stored {1,4} forces a reload.
     */
    private void syncFavorites() {
        if (friendIds == null) {
            return;
        }

        Set<Long> ids = FavoritesManager.getFavoritePlayerIds();
        if (friendIds.isEmpty() && ids.isEmpty()) {
            if (playersAdapter != null) {
                playersAdapter.setAccounts(null);
            }
            showEmptyState();
            updateSortMenuVisibility();
        }
        // The two containsAll checks together test that both sets are equal.
        if (localPlayerIds.containsAll(ids) && ids.containsAll(localPlayerIds) && !localPlayerIds.isEmpty()) {
            localPlayerIds = ids;
            refreshAdapter();
            return;
        }
        // only removals: drop the removed accounts from the loaded list
        if (accounts != null && localPlayerIds.containsAll(ids)) {
            synchronized (lock) {
                for (Long id: localPlayerIds) {
                    if (!ids.contains(id)) {
                        ItemFinder.removeAccount(accounts, id);
                    }
                }
            }
            localPlayerIds = ids;
            refreshAdapter();
            return;
        }

        loadingLayout.showLoading();
        onReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing id extra yields 0.
                long accountId = intent.getLongExtra("EXTRA_KEY_ACCOUNT_ID", 0);
                String playername = intent.getStringExtra("EXTRA_KEY_PLAYER_NAME");
                onPlayerSelected(accountId, playername);
            } else {
                // A cancelled or failed search still resyncs, so the list matches the stored
                // favorites.
                syncFavorites();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context outlives the activity, so it is used for the adapter and for
        // reading preferences.
        Context context = getActivity().getApplicationContext();

        localPlayerIds = FavoritesManager.getFavoritePlayerIds();
        friendIds = Prefs.loadLongSet(context, null, "KEY_FRIEND_IDS");
        playersAdapter = new FavoritePlayersAdapter(context, getPlayerSource(), accountSelectListener, localPlayerIds, friendIds, presenterDelegate.getPresenter().getAccount().accountId);
        playersAdapter.removable = true;
        listView.setAdapter(playersAdapter);
        // The saved sort key falls back to the NAME key when nothing is stored. sortMode must be
        // set before onReady so later refreshes can sort.
        String sortModeString = Prefs.loadString(context, "KEY_PLAYERS_SORTING", defaultSorting.key);
        sortMode = SortType.fromKey(sortModeString);
        // onCreateView in the base class can already have called onReady; this call rebuilds the
        // adapter with the freshly read ids.
        onReady();
    }

    private void refreshAdapter() {
        if (playersAdapter == null) {
            return;
        }
        // Reattaches the adapter if the list has lost it, so the update below becomes visible.
        if (listView.getAdapter() == null) {
            listView.setAdapter(playersAdapter);
        }
        playersAdapter.setFavorites(localPlayerIds);
        playersAdapter.setAccounts(accounts);
        playersAdapter.setClanMembers(clanMembers);
        playersAdapter.sortBy(sortMode);
        playersAdapter.notifyDataSetChanged();
        loadingLayout.showContent();
        updateSortMenuVisibility();
    }

    /**
     * Shows the sorting choice anchored to the given view.
     */
    static void showSortDialog(BaseFavoritePlayersFragment fragment, View view) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            List<String> titles = new ArrayList<>();
            titles.add(activity.getResources().getString(R.string.sort_players_name));
            titles.add(activity.getResources().getString(R.string.sort_players_battles));
            titles.add(activity.getResources().getString(R.string.sort_players_wins));
            titles.add(activity.getResources().getString(R.string.sort_players_last_session));
            // Keys are listed in the same order as titles, so a chosen index maps to its sort key.
            List keys = new ArrayList<>();
            keys.add("name");
            keys.add("battles");
            keys.add("victories");
            keys.add("lastbattletime");
            // The current sort's ordinal preselects a row; an ordinal of 4 or more falls back to
            // row 0. For example, ordinal 2 preselects the wins row.
            int ordinal = fragment.sortMode.ordinal();
            DialogUtils.showListDialog(fragment.getActivity(), view, fragment.getString(R.string.sort_players_title),
                    titles, ordinal < titles.size() ? ordinal : 0, new PlayersSortListener(fragment, activity, keys)).show();
        }
    }

    /**
     * Requests account data for the given ids.
     */
    static void loadAccounts(BaseFavoritePlayersFragment fragment, List ids) {
        // Only these six fields are requested, so the adapter can show name, wins, battles and
        // last activity without full statistics.
        List fields = Arrays.asList(new String[]{"account_id", "nickname", "statistics.all.wins",
                "statistics.all.battles", "last_battle_time", "logout_at"});
        PlayersLoadCallback callback = new FavoritesCallback(fragment);
        ApiBuilder.fromContext(AssistantApp.getContext()).language(LanguageUtils.getCurrentLanguage()).fields(fields)
                .logger(new ApiExceptionLogger()).listener(new AccountsLoadListener(callback, ids)).asPlayer().retrieveAccount(ids)
                .execute();
    }

}
