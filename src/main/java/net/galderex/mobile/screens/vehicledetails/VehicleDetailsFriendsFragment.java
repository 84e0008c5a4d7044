/*
 * Shows a list of players' statistics on one vehicle, either for the stored friends plus the
 * signed-in account or for members of a clan, sorted by win rate or by battle count. Loading is a
 * chain of Rx requests that run on the background pool and deliver on the main thread:
 * loadFriendIds prepares the ID list and starts the clan lookup of the viewed account, and the
 * static helpers issue the requests for friends' clan info, clan members, accounts and vehicle
 * statistics. buildStatsItems, sortItems and updateListState then turn the shared maps and lists
 * into adapter rows. Sort and filter choices persist in Prefs as enum ordinals, and hasClanMembers
 * decides whether the clan filter is offered.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.api.request.ApiRequestFactory;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.api.request.ApiBuilder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.api.request.ApiExceptionLogger;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;

import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

/**
 * Vehicle details fragment: friends stats.
 */
@PresenterBinding(VehicleDetailsFriendsPresenter.class)
public class VehicleDetailsFriendsFragment extends BaseFragment<VehicleDetailsFriendsPresenter> {

    /**
     * Argument keys written by newInstance; an account ID of -1 is replaced by the signed-in
     * account in onActivityCreated.
     */
    private static final String EXTRA_ACCOUNT_ID = "ACCOUNT_ID";
    private static final String EXTRA_VEHICLE_ID = "VEHICLE_ID";
    private static final String EXTRA_VEHICLE_ENCYCLOPEDIA = "EXTRA_VEHICLE_ENCYCLOPEDIA";

    /**
     * Prefs keys: both modes are stored as enum ordinals, and KEY_FRIEND_IDS holds the saved
     * friend ID set that loadFriendIds reads.
     */
    private static final String KEY_FRIENDS_SORTING_MODE = "KEY_VEHICLE_FRIENDS_SORT_OPTION";
    private static final String KEY_FRIENDS_FILTER_MODE = "KEY_VEHICLE_FRIENDS_FILTER_OPTION";
    private static final String KEY_FRIEND_IDS = "KEY_FRIEND_IDS";

    /**
     * Both comparators order ascending; sortItems wraps them in Collections.reverseOrder so the
     * highest values come first.
     */
    private static final Comparator<FriendEntry> WIN_PERCENT_COMPARATOR = new WinPercentComparator();
    private static final Comparator<FriendEntry> BATTLES_COMPARATOR = new BattlesComparator();

    LoadingLayout loadingLayout;
    private ListView listView;
    private FriendsAdapter adapter;

    /**
     * Read from the arguments in onActivityCreated; buildStatsItems returns early while it is
     * null.
     */
    Long vehicleId;
    /**
     * List of stats items.
     */
    List<FriendEntry> statsItems;
    /**
     * Walked by buildStatsItems without a null check once statisticsByAccount is set, so both must
     * be filled before a build.
     */
    List<WotAccount> accounts;
    /**
     * Map of vehicle statistics by account ID.
     */
    Map<Long, List<VehicleStatistics>> statisticsByAccount;
    /**
     * Locale-aware formatter created in onCreateView and handed to each FriendEntry.
     */
    private NumberFormat numberFormat;

    /**
     * Whether current user is logged in.
     */
    private boolean isLoggedIn;

    /**
     * Both are null until onActivityCreated restores them from Prefs; sortItems does nothing with
     * a null mode.
     */
    SortOption sortMode;
    FilterMode filterMode;
    /**
     * The viewed account; -1 from the arguments becomes the signed-in account's ID.
     */
    Long accountId;

    View controlsView;
    private TextView sortingOptionView;
    private TextView filterOptionView;

    /**
     * Keyed by clan ID: buildStatsItems looks entries up with account.getClanId().
     */
    Map<Long, ClanMember> clanMembers = new HashMap<Long, ClanMember>();
    /**
     * Used as the filter set whenever filterMode is not FRIENDS, and appended after friendIds in
     * loadAllAccounts.
     */
    List<Long> clanAccountIds = new ArrayList<Long>();
    /**
     * Stored friend IDs plus the own account ID; loadFriendIds fills it afresh on each call.
     */
    List<Long> friendIds = new ArrayList<Long>();

    /**
     * Reset by each loadFriendIds and set by markHasClanMembers; it gates the clan row in
     * showFilterMenu and the clan branch of loadFriendsOrClan.
     */
    boolean hasClanMembers;
    /**
     * False only when no friend IDs are stored and the user is not logged in; loadFriendsOrClan
     * then skips the friends request.
     */
    boolean showFriendsList;

    /**
     * The encyclopedia vehicle travels in the arguments as a Parcelable next to the two IDs.
     */
    public static VehicleDetailsFriendsFragment newInstance(long accountId, long vehicleId, EncyclopediaVehicleNew encyclopediaVehicle) {
        VehicleDetailsFriendsFragment f = new VehicleDetailsFriendsFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_VEHICLE_ID, vehicleId);
        args.putLong(EXTRA_ACCOUNT_ID, accountId);
        args.putParcelable(EXTRA_VEHICLE_ENCYCLOPEDIA, encyclopediaVehicle);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vehicle_details_friends, container, false);

        loadingLayout = (LoadingLayout) v.findViewById(R.id.loading);
        listView = (ListView) v.findViewById(R.id.list);

        controlsView = v.findViewById(R.id.controls);
        View sortingView = v.findViewById(R.id.sorting);
        sortingView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        ((TextView) sortingView.findViewById(R.id.sorting_title)).setText(getString(R.string.sorting_title).toUpperCase());
        sortingView.setOnClickListener(new SortButtonListener(this));
        sortingOptionView = (TextView) sortingView.findViewById(R.id.sorting_option);

        View filterView = v.findViewById(R.id.filter);
        filterView.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(getActivity()));
        ((TextView) filterView.findViewById(R.id.filter_title)).setText(getString(R.string.vehicles_filter).toUpperCase());
        filterView.setOnClickListener(new FragmentClickListener(this));
        filterOptionView = (TextView) filterView.findViewById(R.id.filter_option);

        // The adapter starts with the signed-in account's ID; onActivityCreated overwrites
        // currentAccountId once the viewed account is resolved.
        adapter = new FriendsAdapter(getActivity(), presenterDelegate.getPresenter().getAccount().accountId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener(this));

        numberFormat = NumberFormat.getInstance();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getLong returns a primitive that is autoboxed into the Long field.
        vehicleId = getArguments().getLong(EXTRA_VEHICLE_ID);

        // Rebuilds from data already held; on a fresh fragment statisticsByAccount is still null
        // and buildStatsItems returns without change.
        buildStatsItems();
        sortItems(sortMode, statsItems);
        updateListState();

        accountId = getArguments().getLong(EXTRA_ACCOUNT_ID);
        // -1 means the caller asked for the signed-in account.
        if (accountId == -1) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }

        adapter.currentAccountId = accountId;

        Context context = AssistantApp.getContext();
        // Read once here; loadFriendIds and updateListState both depend on it.
        isLoggedIn = presenterDelegate.getPresenter().getAccount().hasAccountId();

        // The stored ordinal defaults to 0, and a value at or past the number of SortOption
        // constants falls back to 0, e.g. a stored 7 selects the first constant.
        int optionValue = Prefs.loadInt(context, KEY_FRIENDS_SORTING_MODE, 0);
        sortMode = SortOption.values()[optionValue >= SortOption.values().length ? 0 : optionValue];
        updateSortOptionLabel();

        optionValue = Prefs.loadInt(context, KEY_FRIENDS_FILTER_MODE, 0);
        filterMode = FilterMode.values()[optionValue >= SortOption.values().length ? 0 : optionValue];
        updateFilterOptionLabel();

        // Starts the load chain; onReady runs the same chain again.
        loadFriendIds();
    }

    @Override
    public final void onReady() {
        // Full reload: friend IDs are re-read and the clan lookup starts over.
        loadFriendIds();
    }

    /**
     * Loads friend IDs.
     */
    private void loadFriendIds() {
        // Returns when detached, since Prefs needs a context.
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Load friends.
        friendIds.clear();
        friendIds.addAll(Prefs.loadLongSet(context, null, KEY_FRIEND_IDS));
        // Example: two stored friends give three IDs once the signed-in ID is appended; none
        // stored while logged in gives only that ID; none stored while logged out leaves the list
        // empty and showFriendsList false.
        if (friendIds.size() <= 0 && !isLoggedIn) {
            showFriendsList = false;
        } else {
            showFriendsList = true;
            friendIds.add(presenterDelegate.getPresenter().getAccount().accountId);
        }

        // Cleared before the lookup so the clan filter is not offered from an earlier load until
        // markHasClanMembers sets it again.
        hasClanMembers = false;
        loadSelectedAccount();
    }

    /**
     * Loads player accounts.
     */
    void loadAccounts(List<Long> friendIds) {
        // Returns when detached, since the request factory needs the context.
        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        // Only the four listed fields are requested for the given IDs; the callback receives the
        // same ID list, and addSubscription ties the request to the fragment.
        addSubscription(
                ApiRequestFactory.playerAccount(context, friendIds, Arrays.asList(
                                "account_id",
                                "clan_id",
                                "nickname",
                                "logout_at"
                        )
                ).getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ClanLoadCallback(this, friendIds),
                                new LoadErrorCallback(this)
                        )
        );
    }

    /**
     * Loads player's clan.
     */
    private void loadSelectedAccount() {
        // Asks for the clan membership of the viewed account alone, not of the friends.
        addSubscription(ApiRequestFactory.clanMembershipInfo(getActivity(), Arrays.asList(accountId))
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new AccountMemberCallback(this),
                                new RetryCallback(this)
                        )
        );
    }

    /**
     * Updates the sort option label.
     */
    final void updateSortOptionLabel() {
        // getString and the label views need the fragment attached.
        if (!isAdded())
            return;

        // Any mode other than BATTLES shows the win-rate label.
        if (sortMode == SortOption.BATTLES) {
            sortingOptionView.setText(getString(R.string.sort_players_battles));
        } else {
            sortingOptionView.setText(getString(R.string.sort_players_wins));
        }
    }

    /**
     * Updates the filter option label.
     */
    final void updateFilterOptionLabel() {
        if (!isAdded())
            return;

        // Any mode other than FRIENDS shows the clan label.
        if (filterMode == FilterMode.FRIENDS) {
            filterOptionView.setText(getString(R.string.ratings_friends));
        } else {
            filterOptionView.setText(getString(R.string.ratings_clan));
        }
    }

    /**
     * Builds the list of stats items for the selected vehicle.
     */
    final synchronized void buildStatsItems() {
        // FRIENDS filters by friendIds, which include the signed-in ID added by loadFriendIds;
        // every other mode filters by clanAccountIds.
        List<Long> accountIds = (filterMode == FilterMode.FRIENDS) ? friendIds : clanAccountIds;

        FragmentActivity context = getActivity();
        // Until context, vehicle ID and statistics are all present nothing changes, and statsItems
        // keeps its last contents.
        if (context == null || vehicleId == null || statisticsByAccount == null)
            return;

        // The same list object is cleared and refilled, so holders of the reference see the
        // rebuilt rows.
        if (statsItems == null) {
            statsItems = new ArrayList<FriendEntry>();
        } else {
            statsItems.clear();
        }
        for (WotAccount account : accounts) {
            // Exclude non-friends/non-clan from the rating.
            long friendId = account.getAccountId();
            List<VehicleStatistics> statistics = statisticsByAccount.get(friendId);
            // accounts may hold both groups (see loadAllAccounts), so each account is checked
            // against the chosen set; accounts without statistics are skipped.
            if (!accountIds.contains(friendId) || statistics == null)
                continue;

            // Build an entry from the account's stats on this vehicle.
            VehicleStatistics vehicleStatistics = ItemFinder.findVehicleStatistics(statistics, vehicleId);
            // No row for an account with no record on this vehicle or zero battles;
            // hasVehicleStatistics applies the same test.
            if (vehicleStatistics != null && vehicleStatistics.getStatistic().getBattles() != 0) {
                // Null when the account's clan is not in clanMembers; FriendEntry receives the
                // value as it is.
                ClanMember clanMember = clanMembers.get(account.getClanId());
                statsItems.add(
                        new FriendEntry(
                                context, friendId, account, clanMember,
                                vehicleStatistics.getStatistic().getWins(), vehicleStatistics.getStatistic().getBattles(),
                                numberFormat));
            }
        }
    }

    /**
     * Sorts the given list according to current sort mode.
     */
    synchronized void sortItems(SortOption sortingMode, List<FriendEntry> items) {
        // Also covers the case where sortMode has not been restored yet.
        if (sortingMode == null || items == null)
            return;

        // Descending order, e.g. battles 120, 40, 300 become 300, 120, 40; any other constant is
        // only logged and the order stays as built.
        switch (sortingMode) {
            case WIN_PERCENT:
                Collections.sort(items, Collections.reverseOrder(WIN_PERCENT_COMPARATOR));
                break;
            case BATTLES:
                Collections.sort(items, Collections.reverseOrder(BATTLES_COMPARATOR));
                break;
            default:
                timber.log.Timber.d("sortData sortingMode: %s", sortingMode);
                break;
        }
    }

    /**
     * Show or hide messages depending on list's contents.
     */
    final void updateListState() {
        // statsItems is null before the first successful build and listView before onCreateView,
        // so nothing is shown until both exist.
        if (statsItems != null && listView != null) {
            if (statsItems.size() > 0) {
                loadingLayout.showContent();
                adapter.setFriends(statsItems);
                // Jumps back to the top after new rows arrive.
                listView.setSelectionAfterHeaderView();
            } else {
                // Logged-in users get a message with no button (label and listener null);
                // logged-out users get a login button.
                if (isLoggedIn) {
                    loadingLayout.showStateWithButton(
                            R.drawable.ic_no_item,
                            R.string.no_stats_on_vehicle,
                            R.string.no_stats_on_vehicle,
                            null, null);
                } else {
                    loadingLayout.showStateWithButton(
                            R.drawable.ic_no_item,
                            R.string.vehicles_no_login_stats_title,
                            R.string.vehicles_no_login_friends_stats_msg,
                            R.string.menu_login,
                            new VehicleDetailButtonListener(this));
                }
            }
        }
    }

    /**
     * Sorts the given items of the fragment with the given mode.
     */
    static void applySorting(VehicleDetailsFriendsFragment fragment, SortOption sortingMode, List<FriendEntry> items) {
        // Static so the package's listener and callback classes can run the synchronized sort on
        // the fragment.
        fragment.sortItems(sortingMode, items);
    }

    /**
     * Marks that clan members are available.
     */
    static boolean markHasClanMembers(VehicleDetailsFriendsFragment fragment) {
        // Always returns true.
        fragment.hasClanMembers = true;
        return true;
    }

    /**
     * Shows the popup with sort options.
     */
    static void showSortingMenu(VehicleDetailsFriendsFragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The current mode's ordinal becomes the preselected row; an ordinal not below the two
            // options selects row 0.
            int ordinal = fragment.sortMode.ordinal();
            List<String> options = new ArrayList<String>();
            options.add(fragment.getResources().getString(R.string.sort_players_wins));
            options.add(fragment.getResources().getString(R.string.sort_players_battles));
            DialogUtils.showListDialog(activity, view, fragment.getString(R.string.sort_by_menu_title), options,
                    ordinal < options.size() ? ordinal : 0, new SortOptionListener(fragment, activity)).show();
        }
    }

    /**
     * Shows the popup with filter options; clan members are offered only when available.
     */
    static void showFilterMenu(VehicleDetailsFriendsFragment fragment, View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Example: filterMode ordinal 1 with hasClanMembers false gives a one-row list, so 1 <
            // 1 fails and row 0 is preselected.
            int ordinal = fragment.filterMode.ordinal();
            List<String> options = new ArrayList<String>();
            options.add(fragment.getResources().getString(R.string.vehicles_friends));
            if (fragment.hasClanMembers) {
                options.add(fragment.getResources().getString(R.string.vehicles_clan_members));
            }
            DialogUtils.showListDialog(activity, view, fragment.getString(R.string.vehicles_filter), options,
                    ordinal < options.size() ? ordinal : 0, new FilterOptionListener(fragment, activity)).show();
        }
    }

    /**
     * Loads vehicle statistics of the given accounts.
     */
    static void loadVehicleStatistics(VehicleDetailsFriendsFragment fragment, List<Long> accountIds) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // One request fetches the vehicle lists of all given accounts in the current language,
            // with caching on and no field limit.
            fragment.addSubscription(ApiBuilder.fromContext(activity)
                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(null)
                    .cache(true)
                    .logger(new ApiExceptionLogger())
                    .listener(null)
                    .asPlayer()
                    .retrieveVehicles(accountIds)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new TabSwitchCallback(fragment),
                            new ErrorCallback(fragment)
                    ));
        }
    }

    /**
     * Loads friends' clan info, or the clan members' accounts, or shows the login prompt.
     */
    static void loadFriendsOrClan(VehicleDetailsFriendsFragment fragment) {
        // Three exclusive paths, each ended by return: friends' clan membership, clan members'
        // accounts, or the login prompt.
        if (fragment.showFriendsList) {
            List<Long> ids = fragment.friendIds;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // Uses the IDs from loadFriendIds, the signed-in ID included.
                fragment.addSubscription(ApiRequestFactory.clanMembershipInfo(activity, ids)
                        .getData()
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new ClanMembersCallback(fragment),
                                new RefreshCallback(fragment)
                        ));
            }
            return;
        }
        // Reached only when showFriendsList is false.
        if (fragment.hasClanMembers) {
            fragment.loadAccounts(fragment.clanAccountIds);
            return;
        }
        // Neither friends nor clan members are available, so the login prompt is shown.
        fragment.loadingLayout.showStateWithButton(
                R.drawable.ic_no_item,
                R.string.vehicles_no_login_stats_title,
                R.string.vehicles_no_login_friends_stats_msg,
                R.string.menu_login,
                new VehicleDetailLinkListener(fragment));
    }

    /**
     * Loads the member list of the given clan.
     */
    static void loadClanMembers(VehicleDetailsFriendsFragment fragment, Long clanId) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Only the clan ID and the members' account IDs are requested.
            List<String> fields = Arrays.asList("clan_id", "members.account_id");
            // The request carries the access token from the signed-in account's chat state.
            fragment.addSubscription(ApiRequestFactory.clanInfo(activity,
                    fragment.presenterDelegate.getPresenter().getAccount().chatState.accessToken,
                    Arrays.asList(clanId), fields)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ClanLoadedCallback(fragment, clanId),
                            new ReloadCallback(fragment)
                    ));
        }
    }

    /**
     * Loads accounts of both friends and clan members.
     */
    static void loadAllAccounts(VehicleDetailsFriendsFragment fragment) {
        // A fresh list leaves both source lists unchanged and keeps duplicates, e.g. friends [1,
        // 2] and clan [2, 3] give [1, 2, 2, 3].
        List<Long> ids = new ArrayList<Long>();
        ids.addAll(fragment.friendIds);
        ids.addAll(fragment.clanAccountIds);
        fragment.loadAccounts(ids);
    }

    /**
     * Whether any of the given accounts has battles on the current vehicle.
     */
    static boolean hasVehicleStatistics(VehicleDetailsFriendsFragment fragment, List<Long> accountIds) {
        // Returns true at the first account with non-zero battles on vehicleId and false for an
        // empty list; statisticsByAccount must be non-null.
        for (Long id : accountIds) {
            List<VehicleStatistics> statistics = fragment.statisticsByAccount.get(id);
            if (statistics != null) {
                VehicleStatistics vehicleStatistics = ItemFinder.findVehicleStatistics(statistics, fragment.vehicleId);
                if (vehicleStatistics != null && vehicleStatistics.getStatistic().getBattles() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Differences that NumberUtils.isNearZero accepts count as ties, so nearly equal rates keep
     * their order under the stable Collections.sort; e.g. 61.0 against 55.0 gives 1.
     */
    static int compareWinPercent(FriendEntry first, FriendEntry second) {
        if (NumberUtils.isNearZero(first.winPercent - second.winPercent)) {
            return 0;
        }
        if (first.winPercent > second.winPercent) {
            return 1;
        }
        return -1;
    }

    /**
     * Ascending by battles: 120 against 40 gives 80, a positive result.
     */
    static int compareBattles(FriendEntry first, FriendEntry second) {
        return first.battles - second.battles;
    }
}
