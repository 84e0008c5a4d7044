/*
 * Shows a timeline of recent battle activity for a set of accounts, with a per-account list
 * adapter and a grouped adapter that the options menu switches between. updateData sends one
 * account request, one daily-ratings request per past time range, one all-period ratings request
 * and one clan-membership request. The presenter calls back into showRatings, showError,
 * showAccounts and showAccountsError, which update shared counters and then call handleLoadError.
 * That method pushes ratings into both adapters only once every ratings response is in and the
 * account response has been counted. Hidden and tracked id sets from AccountIdUtils are re-applied
 * to both adapters on menu updates, on resume and when loading completes.
 */
package net.galderex.mobile.screens.chronicle;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.PopupHost;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.compare.CompareFragment;
import net.galderex.mobile.screens.favorites.ChronicleHelpPopup;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

/**
 * Presents the list of last battle timeline for account list.
 */
@PresenterBinding(presenter = ChroniclePresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_chronicle)
public class ChronicleFragment extends BasePullToRefreshFragment<ChroniclePresenter>
        implements ChronicleView, ChronicleListView, DataUpdatable {

    /**
     * Filled in by ChronicleFragment_ViewBinding from the inflated layout; both fields stay null
     * before binding and after unbind.
     */
    @BindView(R.id.loading_state)
    LoadingLayout loadingLayout;
    @BindView(R.id.list)
    ListView listView;
    /**
     * Created in onActivityCreated together with groupAdapter; it is null before that, which is
     * why updateMenu, onResume, reload and applyAccountIds check it.
     */
    ChronicleAdapter chronicleAdapter;
    private GroupChronicleAdapter groupAdapter;
    /**
     * Last account map from showAccounts; updateData resets it to null, and it stays null if the
     * account request fails.
     */
    private Map<Long, WotAccount> accounts;
    /**
     * Ratings keyed by time range, created on the first ratings or error callback and reset to
     * null by updateData; setTodayRatings adds the TODAY entry.
     */
    private Map<TimeRange, Map<Long, AccountRatings>> ratingsByPeriod;
    /**
     * Result of the all-period request with null values removed; setTodayRatings uses it to work
     * out today's battles.
     */
    private Map<Long, AccountRatings> allPeriodRatings;
    /**
     * Number of ratings responses expected per load: one per periodTimes entry plus one for the
     * all-period request.
     */
    private int periodCount;
    /**
     * Counts ratings responses, successes and failures alike, so a failed period still lets the
     * load finish.
     */
    private int loadedPeriods;
    /**
     * Counts only successful ratings responses; zero at the end of a load means the error state is
     * shown.
     */
    private int loadedRatings;
    /**
     * Counts account responses, success or failure; handleLoadError publishes only when it equals
     * 1.
     */
    private int loadedAccounts;

    private MenuItem sortMenuItem;
    private MenuItem settingsMenuItem;

    /**
     * Read from the arguments in onCreate; passed to both adapters and to every AccountIdUtils
     * lookup.
     */
    ChronicleTabType accountListType;
    /**
     * Loaded from Prefs in onActivityCreated and toggled from the sort menu item.
     */
    private ChronicleViewType viewMode;

    /**
     * Maps the start time in milliseconds of each past range to that range; ratings callbacks echo
     * the start time back, and showRatings uses it to find the range.
     */
    private HashMap<Long, TimeRange> periodTimes = new HashMap<>();

    private List<Long> accountIds = new ArrayList<>();

    /**
     * The ids are stored as a long array and the type by its string value; onCreate turns both
     * back into their original forms.
     */
    public static ChronicleFragment newInstance(List<Long> accountIds, ChronicleTabType accountListType) {
        ChronicleFragment fragment = new ChronicleFragment();
        Bundle args = new Bundle();
        args.putLongArray("EXTRA_ACCOUNTS_IDS", CollectionUtils.toLongArray(accountIds));
        args.putString("EXTRA_TYPE", accountListType.value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chronicle, menu);
        // setVisible returns the item, so each hidden item is kept; updateEmptyState shows both
        // once accountIds is non-empty.
        sortMenuItem = menu.findItem(R.id.menu_sort).setVisible(false);
        settingsMenuItem = menu.findItem(R.id.menu_settings).setVisible(false);
        // Does nothing until the list and both adapters exist, so the menu may be created before
        // or after onActivityCreated.
        updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        if (activity == null) { return false; }
        switch (item.getItemId()) {
            case R.id.menu_settings:
                AnalyticsBroadcaster.getInstance().logScreen("timeline_settings");
                getRouter().showScreen(Screen.ACTION_CHRONICLE_SETTINGS, ChronicleSettingsFragment.newArguments(accountIds, accountListType));
                return true;
            case R.id.menu_sort:
                AnalyticsBroadcaster.getInstance().logScreen("timeline_view");
                // Flips between the two modes; any other value is left as it is but is still
                // saved.
                if (viewMode == ChronicleViewType.REGULAR) {
                    viewMode = ChronicleViewType.GROUP;
                } else if (viewMode == ChronicleViewType.GROUP){
                    viewMode = ChronicleViewType.REGULAR;
                }
                // Swaps the list adapter and icon first, then saves the mode so onActivityCreated
                // restores it next time.
                updateMenu();
                Prefs.saveString(activity, "KEY_CHRONICAL_VIEW", viewMode.value);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void updateMenu() {
        if (sortMenuItem != null && listView != null && chronicleAdapter != null && groupAdapter != null) {
            // The hidden set is passed first and the tracked set second, the same order used in
            // onResume and handleLoadError.
            applyAccountIds(
                    AccountIdUtils.getHiddenIds(getActivity(), accountListType),
                    AccountIdUtils.getTrackedIds(getActivity(), accountListType)
            );
            sortMenuItem.setTitle(R.string.timeline_change_presentation_long_press_popup);
            if (viewMode == ChronicleViewType.REGULAR) {
                sortMenuItem.setIcon(R.drawable.ic_chronicle_grath_switch_01);
                listView.setAdapter(chronicleAdapter);
            } else if (viewMode == ChronicleViewType.GROUP) {
                sortMenuItem.setIcon(R.drawable.ic_chronicle_grath_switch_00);
                listView.setAdapter(groupAdapter);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            List<Long> ids = CollectionUtils.toLongList(args.getLongArray("EXTRA_ACCOUNTS_IDS"));
            // The signed-in user's own id is appended, so whenever arguments are present the list
            // holds at least one id.
            ids.add(presenterDelegate.getPresenter().getAccount().accountId);
            accountIds = ids;
            accountListType = ChronicleTabType.fromString(args.getString("EXTRA_TYPE"));
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(new ChronicleScrollListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        // Falls back to REGULAR when no mode has been saved.
        String viewModeStr = Prefs.loadString(activity, "KEY_CHRONICAL_VIEW", ChronicleViewType.REGULAR.value);
        viewMode = ChronicleViewType.fromString(viewModeStr);

        groupAdapter = new GroupChronicleAdapter(activity, accountListType, this);
        chronicleAdapter = new ChronicleAdapter(activity, accountListType, this);

        // Called before reload so an empty or fully hidden list shows its message straight away.
        updateEmptyState();
        reload();
    }

    @Override
    public final void onReady() {
        // Runs a full reload, repeating the requests started from onActivityCreated.
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adapters exist only after onActivityCreated; re-applying the stored ids picks up any
        // change made to the hidden or tracked sets since the last pass.
        if (chronicleAdapter != null) {
            chronicleAdapter.resetFlipper(false);
            applyAccountIds(
                    AccountIdUtils.getHiddenIds(getActivity(), accountListType),
                    AccountIdUtils.getTrackedIds(getActivity(), accountListType)
            );
            updateEmptyState();
        }

        FragmentActivity activity = getActivity();
        // The flag defaults to true and is cleared right before the popup is shown, so the help
        // appears at most once; if the activity is not a PopupHost the flag stays set and is
        // checked again on the next resume.
        boolean isResumed = isVisible() && Prefs.loadBoolean(activity, "KEY_SHOW_CHRONCILE_DETAILS_HELP", true);
        if (isResumed) {
            activity = getActivity();
            if (activity instanceof PopupHost) {
                Prefs.saveBoolean(activity, "KEY_SHOW_CHRONCILE_DETAILS_HELP", false);
                ((PopupHost) activity).showPopup(new ChronicleHelpPopup());
            }
        }
    }

    /**
     * Shows information message when chronicle can't be displayed due to empty accounts list or
     * when list is completely filtered by hidden profiles list.
     */
    final void updateEmptyState() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        Set<Long> hiddenIds = AccountIdUtils.getHiddenIds(activity, accountListType);

        // The settings and sort items appear only when there are ids to work with.
        setMenuItemsVisible(accountIds.size() != 0);
        if (accountIds.size() == 0) {
            loadingLayout.showStateWithButton(
                    R.drawable.ic_info,
                    R.string.timeline_no_friends_in_game_title,
                    R.string.timeline_no_friends_in_game_msg,
                    null,
                    null);
        } else if (accountIds.size() == hiddenIds.size() &&
                accountIds.containsAll(hiddenIds)) {
            // Reached when every id is hidden: ids {1, 2} with hidden {2, 1} match in size and
            // membership, while hidden {1} falls through to showing content.
            loadingLayout.showStateWithButton(
                    R.drawable.ic_info,
                    R.string.no_players_in_timeline_title,
                    R.string.timeline_no_players_chosen_msg,
                    null,
                    null);
        } else if (!loadingLayout.isLoading()) {
            loadingLayout.showContent();
        }
    }

    /**
     * Called after every ratings and account response; error is null on success. For example, with
     * periodCount 5 the data is published by the fifth ratings response if the account response is
     * already in, or else by the account response.
     */
    private void handleLoadError(Throwable error) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (loadedPeriods == periodCount && loadedRatings > 0 && loadedAccounts == 1) {
            // The presenter adds the TODAY entry from the all-period counts and the accounts'
            // battle totals; if accounts is null no TODAY entry is added.
            ratingsByPeriod = presenterDelegate.getPresenter().setTodayRatings(ratingsByPeriod, allPeriodRatings, accounts);

            Set<Long> hiddenIds = AccountIdUtils.getHiddenIds(activity, accountListType);
            Set<Long> trackedIds = AccountIdUtils.getTrackedIds(activity, accountListType);

            applyRatings(ratingsByPeriod);
            applyAccountIds(hiddenIds, trackedIds);
            updateEmptyState();

            loadingLayout.showContent();
        }
        // The error state is shown only when every ratings response for this load has failed.
        if (loadedPeriods == periodCount && loadedRatings == 0) {
            loadingLayout.showException(error, true, this);
        }
        // The refresh indicator is stopped after each response, not only the last one.
        stopRefreshing();
    }

    @Override
    public final void showRatings(Map<Long, AccountRatings> result, RatingsType ratingsType, Long time) {
        // A success counts both as a response and as a success.
        loadedRatings++;
        loadedPeriods++;
        if (ratingsByPeriod == null) {
            ratingsByPeriod = new HashMap<>();
        }
        // The all-period result is kept apart for the today calculation; daily results are filed
        // under the range whose start time matches time.
        if (ratingsType.getPeriod() == RatingsType.RatingsPeriod.ALL) {
            allPeriodRatings = presenterDelegate.getPresenter().filterEmptyRatings(result);
        } else {
            ratingsByPeriod.put(periodTimes.get(time), presenterDelegate.getPresenter().filterEmptyRatings(result));
        }
        handleLoadError(null);
    }

    @Override
    public final void showError(Throwable error) {
        // A failure counts as a response but not as a success, so the other periods can still
        // complete the load.
        loadedPeriods++;
        if (ratingsByPeriod == null) {
            ratingsByPeriod = new HashMap<>();
        }
        handleLoadError(error);
    }

    @Override
    public final void showClanMembers(Map<Long, ClanMember> clanMembers) {
        // Clan members go straight to both adapters, without waiting on the load counters.
        chronicleAdapter.setClanMembers(clanMembers);
        chronicleAdapter.notifyDataSetChanged();

        groupAdapter.setClanMembers(clanMembers);
        groupAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public final void showAccounts(Map<Long, WotAccount> accounts) {
        // Counted so that handleLoadError's check of loadedAccounts == 1 passes and ratings can be
        // published.
        loadedAccounts++;
        this.accounts = accounts;

        groupAdapter.setAccounts(this.accounts);
        chronicleAdapter.setAccounts(this.accounts);
        handleLoadError(null);
    }

    @Override
    public final void showAccountsError(Throwable error) {
        // A failed account request is also counted, so ratings can still be published while
        // accounts is null.
        loadedAccounts++;
        handleLoadError(error);
    }

    /**
     * The items are null until onCreateOptionsMenu has run, so earlier calls do nothing.
     */
    private void setMenuItemsVisible(boolean visible) {
        if (settingsMenuItem != null && sortMenuItem != null) {
            settingsMenuItem.setVisible(visible);
            sortMenuItem.setVisible(visible);
        }
    }

    public final void reload() {
        if (chronicleAdapter != null) {
            // reload resets the flipper with true, while onResume passes false.
            chronicleAdapter.resetFlipper(true);
        }
        updateData();
    }

    @Override
    public void onPlayerClick(long accountId, String nickname) {
        getRouter().showScreen(Screen.ACTION_PROFILE, ProfileFragment.createArguments(accountId, nickname));
        AnalyticsBroadcaster.getInstance().logEventDetail(
                "player_view",
                "source",
                "timeline");
    }

    // runs api requests
    @Override
    public void updateData() {
        // Skipped while the fragment is detached; reload calls this from onActivityCreated and
        // onReady.
        if (!isAdded() ||
                getActivity() == null) {
            return;
        }

        // Rebuilt on every load from the current time. For example, a range whose durationMillis
        // is 86,400,000 gets the key now − 86,400,000; TODAY and NOT_IN_TIME get no key.
        periodTimes.clear();
        long currentDate = new Date().getTime();
        for (TimeRange period : TimeRange.values()) {
            if (period != TimeRange.TODAY &&
                    period != TimeRange.NOT_IN_TIME) {
                periodTimes.put(
                        currentDate - period.durationMillis,
                        period);
            }
        }
        // The extra one is the all-period request sent further down.
        periodCount = periodTimes.size() + 1;

        // the grouped view also keeps the start of today
        GroupChronicleAdapter groupAdapter = this.groupAdapter;
        // Both adapters receive a map from range to start time; only the grouped one also gets
        // TODAY with the current time.
        Map<TimeRange, Long> groupPeriodStarts = CollectionUtils.invertMap(periodTimes);
        if (groupAdapter.dataBuilder != null) {
            ChronicleDataBuilder groupState = groupAdapter.dataBuilder;
            groupState.idsByType.clear();
            groupState.idsByType.putAll(groupPeriodStarts);
            groupState.idsByType.put(TimeRange.TODAY, new Date().getTime());
        }
        Map<TimeRange, Long> periodStarts = CollectionUtils.invertMap(periodTimes);
        if (chronicleAdapter.rowManager != null) {
            ChronicleDataManager state = chronicleAdapter.rowManager;
            state.lastSeenByPeriod.clear();
            state.lastSeenByPeriod.putAll(periodStarts);
        }
        // Load state is cleared before any request is sent, so callbacks from this load count up
        // from zero.
        ratingsByPeriod = null;
        allPeriodRatings = null;
        accounts = null;
        loadedPeriods = 0;
        loadedRatings = 0;
        loadedAccounts = 0;

        // accounts refers to the accountIds list itself, so sorting reorders the field in
        // descending order, e.g. [3, 10, 7] becomes [10, 7, 3].
        final List<Long> accounts = accountIds;
        Collections.sort(accounts);
        Collections.reverse(accounts);
        addSubscription(presenterDelegate.getPresenter()
                .retrieveAccount(getActivity(), false, accounts));

        ArrayList<RatingsType.RankField> rankField = new ArrayList<>();
        // Only the battle count is requested, with DAY granularity, once for each range start.
        rankField.add(RatingsType.RankField.BATTLES_COUNT);

        RatingsType ratingsType = new RatingsType();
        ratingsType.setPeriod(RatingsType.RatingsPeriod.DAY);
        ratingsType.setRankFields(rankField);

        // One request per past range; responses can arrive in any order and are matched back by
        // their time.
        for (final Long time : periodTimes.keySet()) {
            addSubscription(presenterDelegate.getPresenter().retrieveAccountsRatings(getActivity(), ratingsType, time, false, accounts));
        }

        RatingsType ratingsTypeForAllPeriod = new RatingsType();
        ratingsTypeForAllPeriod.setPeriod(RatingsType.RatingsPeriod.ALL);
        ratingsTypeForAllPeriod.setRankFields(rankField);
        // The all-period request uses a time one day back (86,400,000 ms); setTodayRatings
        // subtracts that count from each account's current battle total.
        long fromYesterday = new Date().getTime() - 86400000L;
        addSubscription(presenterDelegate.getPresenter().retrieveAccountsRatings(getActivity(), ratingsTypeForAllPeriod, fromYesterday, false, accounts));


        // Clan info is not part of the load counters and never affects the empty or error state.
        addSubscription(presenterDelegate.getPresenter().retrieveClanMembershipInfo(getActivity(), false, accounts));
    }

    @Override
    public final void openClanTitled(long accountId, String accountName) {
        // Opens the compare screen with the signed-in user on one side and the chosen account on
        // the other; the last argument is 0.
        String nickname = presenterDelegate.getPresenter().getAccount().userName;

        Bundle args = CompareFragment.newArguments(
                presenterDelegate.getPresenter().getAccount().accountId, nickname,
                accountId, accountName,
                0);
        getRouter().showScreen(Screen.ACTION_COMPARE, args);
    }

    /**
     * Synchronized on the fragment, the same lock applyAccountIds uses.
     */
    private synchronized void applyRatings(Map<TimeRange, Map<Long, AccountRatings>> result) {
        chronicleAdapter.setAccountRatings(result);
        groupAdapter.setRatings(result);
    }

    /**
     * Does nothing until both adapters exist; both adapters always receive the same two
     * collections.
     */
    synchronized void applyAccountIds(Collection<Long> allAccountIds, Collection<Long> currentAccountIds) {
        if (chronicleAdapter == null || groupAdapter == null) {
            return;
        }
        chronicleAdapter.setIdLists(allAccountIds, currentAccountIds);
        chronicleAdapter.notifyDataSetChanged();
        groupAdapter.setIdLists(allAccountIds, currentAccountIds);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public final void openClan(long accountId) {
        // Shows a non-focusable popup with an undo button at the bottom of the list; the button's
        // listener gets the account id and the popup so it can act on both.
        updateEmptyState();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View popupView = layoutInflater.inflate(R.layout.layout_undo, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupView.findViewById(R.id.undo).setOnClickListener(new RemoveFavoriteListener(this, activity, accountId, popupWindow));
        popupWindow.setHeight((int) getResources().getDimension(R.dimen.popup_height));
        // Width is 85% of the list width, e.g. a 1000 px list gives an 850 px popup; the height
        // and the bottom offset both use popup_height.
        popupWindow.setWidth((int) (listView.getWidth() * 0.85));
        popupWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) getResources().getDimension(R.dimen.popup_height));

        // dismiss the popup window after 5 seconds
        postDelayedRunnable(new DismissPopupRunnable(this, popupWindow), 5000);
    }
}
