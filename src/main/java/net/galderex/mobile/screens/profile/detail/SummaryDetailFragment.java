/*
 * Player profile screen: summary statistics in a tabbed pager alongside ratings, vehicle and
 * achievement sub-fragments. onActivityCreated asks the presenter for the account. onAccountLoaded
 * then shows content, which requests statistics by date. onStatisticsLoaded or onDataUnavailable
 * hands the results to the sub-fragments and refills the overall, average and max adapters for the
 * current battle type. The battle type comes from an action-bar dropdown and is stored in Prefs
 * under KEY_BATTLE_TYPE. Your own profile gets a calendar action for choosing the comparison
 * period; another player's profile gets a favorite toggle. A local broadcast forces a new
 * statistics request while the fragment is attached.
 */
package net.galderex.mobile.screens.profile.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.favorites.Side;
import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.StatisticsUtils;
import net.galderex.mobile.screens.profile.achievements.AchievementFragment;
import net.galderex.mobile.screens.profile.vehicles.VehicleFragment;
import net.galderex.mobile.screens.ratings.PlayerRatingsFragment;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.account.AccountIdUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.account.WotAccount;

/**
 * A fragment containing basic player statistics.
 */
@PresenterBinding(SummaryDetailPresenter.class)
public class SummaryDetailFragment extends BaseFragment<SummaryDetailPresenter> implements SummaryDataCallback {
    /**
     * Shows a two-digit day, month and year with 24-hour time in the period picker labels.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");

    private TabPageIndicator2 tabIndicator;

    /**
     * The three adapters are package-private so other classes in this package can reach them.
     * fillStatsAdapter refills them in place.
     */
    SummaryDetailAdapter overallStats = new SummaryDetailAdapter();

    SummaryDetailAdapter averageStats = new SummaryDetailAdapter();

    SummaryDetailAdapter maxStats = new SummaryDetailAdapter();

    /**
     * Taken from the arguments. A value of -1 is replaced by the signed-in account's id in
     * onCreate.
     */
    private long accountId;
    private String accountNickname;

    private TextView periodView;
    private ViewGroup menuContainer;
    /**
     * The calendar item, menu container and period view are only set for your own profile. Code
     * using them checks the container or period view for null.
     */
    MenuItem calendarItem;

    private View accountNotExistentView;

    PlayerRatingsFragment ratingsFragment;
    VehicleFragment vehicleFragment;
    AchievementFragment achievementFragment;

    /**
     * Null until onActivityCreated reads it from Prefs. refreshStats and the adapters depend on
     * it.
     */
    BattleMode battleType;

    private TextView stateView;
    private ViewPager viewPager;
    /**
     * These may be null. Visibility is switched only when both are set.
     */
    View normalStateView;
    View maxStateView;

    private ContextMenuPopup battleTypeDropdown;

    /**
     * Created in onActivityCreated before the account is requested, because refreshStats uses it
     * from the presenter callbacks.
     */
    private StatsRowBuilder statisticsLoader;

    /**
     * Mirrors the stored favorite state as it was when the menu was created. Each menu click flips
     * it.
     */
    private boolean isFavorite;

    /**
     * Creates bundle with arguments to instantiate this fragment.
     *
     * @param accountId account id of the player to be displayed on a profile screen
     * @param accountNickname account nickname of the player to be displayed on a summary screen
     * @return bundle with valid arguments to instantiate
     * {@link net.galderex.mobile.screens.profile.detail.SummaryDetailFragment SummaryDetailFragment}.
     */
    public static Bundle createArguments(long accountId, String accountNickname) {
        // A null nickname is stored as an empty string. An id of -1 makes onCreate use the
        // signed-in account.
        Bundle arg = new Bundle();
        arg.putLong("key_account_id", accountId);
        arg.putCharSequence("key_account_nickname", accountNickname == null ? "" : accountNickname);
        return arg;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called after onCreateOptionsMenu, so on your own profile the calendar action ends up
        // visible each time the menu is prepared.
        super.onPrepareOptionsMenu(menu);

        showCalendarMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Your own profile starts with the calendar item hidden. Its container is made invisible,
        // keeping its space, until either a delta date or a loading error is known.
        if (getProfileMode() == ProfileType.OWN) {
            inflater.inflate(R.menu.menu_profile, menu);
            calendarItem = menu.findItem(R.id.menu_calendar);
            calendarItem.setVisible(false);
            menuContainer = (LinearLayout) calendarItem.getActionView();
            menuContainer.setOnClickListener(this::showPeriodPicker);
            periodView = (TextView) menuContainer.findViewById(R.id.period);
            if (presenterDelegate.getPresenter().getCurrentDateForDelta() == null 
                    && presenterDelegate.getPresenter().getDeltaLoadingError() == null) {
                menuContainer.setVisibility(View.INVISIBLE);
            } else {
                updateDeltaIcon();
                updatePeriodText();
            }
        } else if (getProfileMode() == ProfileType.ANOTHER) {
            inflater.inflate(R.menu.menu_profile_another, menu);

            final MenuItem favoriteMenu = menu.findItem(R.id.menu_favorite);
            favoriteMenu.setOnMenuItemClickListener(menuItem -> onFavoriteClicked(favoriteMenu, menuItem));

            // The favorite toggle is shown and enabled only when this id is not the signed-in
            // account.
            boolean isOtherAccount = !AccountIdUtils.isCurrentAccount(getContext(), accountId);

            isFavorite = FavoritesManager.isFavoritePlayer(accountId);

            if (isOtherAccount) {
                favoriteMenu.setIcon(isFavorite
                        ? R.drawable.ic_favorite_active
                        : R.drawable.ic_favorite);
            }

            favoriteMenu.setVisible(isOtherAccount);
            favoriteMenu.setEnabled(isOtherAccount);
        }

        // Compare and share are each present in only some menu resources, so every lookup is
        // null-checked.
        final MenuItem compareItem = menu.findItem(R.id.menu_compare);
        if (compareItem != null) {
            compareItem.setOnMenuItemClickListener(this::onCompareClicked);
        }

        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            shareItem.setOnMenuItemClickListener(this::onShareClicked);
        }
    }

    private void showPeriodPicker(View v) {
        // Without a selected delta date, an explanation dialog is shown instead of the list.
        if (presenterDelegate.getPresenter().getCurrentDateForDelta() != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {

                List<Date> list = presenterDelegate.getPresenter().getDeltaDatesList();
                List<String> stringList = new ArrayList<String>();

                // The same current time is used for every label and passed to
                // SliceProgressListener, so the shown day counts and the selection handling agree.
                Date currentDate = new Date();
                for (int i = 0; i < list.size(); i++) {
                    Date date1 = list.get(i);
                    String data = FormatUtils.formatDaysSplit(
                            activity, DateUtils2.daysUntil(date1, currentDate))
                            .toString();
                    String date2 = "";
                    if (date1 != null) {
                        date2 = dateFormat.format(date1);
                    } else {
                        date2 = getResources().getString(R.string.period_not_available);
                    }

                    // Each label is the formatted day span followed by the from text in
                    // parentheses. A null date shows the period_not_available text.
                    date2 = data + " (" + getResources()
                            .getString(R.string.select_period_from, date2) + ")";
                    stringList.add(date2);
                }

                // Pre-selects the row of the date currently used for deltas.
                int selected = CollectionUtils.indexOf(list, presenterDelegate.getPresenter().getCurrentDateForDelta());

                DialogUtils.showListDialog(
                        getActivity(), v, getString(R.string.progress_title),
                        stringList, selected,
                        new SliceProgressListener(this, currentDate)).show();
            }
        } else {

            // The presenter's error message is replaced by a connection error whenever the device
            // is offline.
            int message = presenterDelegate.getPresenter().getErrorMessageResId();
            if (!DeviceUtils.isNetworkAvailable(getActivity())) {
                message = R.string.connection_error;
            }

            DialogUtils.showConfirmDialog(
                    getActivity(), v,
                    getString(R.string.period_data_na),
                    getString(message),
                    false, null).show();
        }
    }

    private boolean onFavoriteClicked(MenuItem favoriteMenu, MenuItem menuItem) {
        // The store is updated first, then the local flag and the icon, so the icon always shows
        // the new state. Returning true consumes the click.
        if (isFavorite) {
            FavoritesManager.removeFavoritePlayer(accountId);
        } else {
            FavoritesManager.addFavoritePlayer(accountId);
        }

        isFavorite = !isFavorite;
        favoriteMenu.setIcon(isFavorite
                ? R.drawable.ic_favorite_active
                : R.drawable.ic_favorite);
        return true;
    }

    private boolean onCompareClicked(MenuItem menuItem) {
        // Puts this player on Side.LEFT and passes along the index of the selected tab.
        getRouter().startChoosePlayerActivity(accountId, accountNickname, Side.LEFT, tabIndicator.getSelectedTabIndex());
        return true;
    }

    private boolean onShareClicked(MenuItem menuItem) {
        // The link is built from the region of the presenter's account and the displayed account
        // id.
        ShareContent shareContent = ShareDialogs.buildShareLink(presenterDelegate.getPresenter().getAccount().region, accountId);
        getRouter().openAccount(shareContent);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDetach, so forced updates only reach an attached
        // fragment.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(forceUpdateReceiver,
                        new IntentFilter("net.galderex.mobile.screens.profile.EVENT_FORCE_UPDATE"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(forceUpdateReceiver);
        }
        super.onDetach();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Menu items are present on this screen.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id reads as -1, which means your own profile.
            accountId = arguments.getLong("key_account_id", -1);
            if (accountId == -1) {
                // If account id isn't set obviously we're viewing own profile.
                accountId = presenterDelegate.getPresenter().getAccount().accountId;
            }

            accountNickname = arguments.getString("key_account_nickname");
        }

        // The sub-fragments are created here once. onCreateView gives each of them the tab
        // indicator.
        ratingsFragment = PlayerRatingsFragment.newInstance(
                PlayerRatingsFragment.createArguments((Long) accountId, false, true));

        // Assemble sub-fragments.
        vehicleFragment = VehicleFragment.newInstance(accountId);
        achievementFragment = AchievementFragment.newInstance(accountId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater with TabsScreenTheme so the pager and tabs take that theme without
        // changing the activity's theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme));
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);

        StatsPagerAdapter pagerAdapter = new StatsPagerAdapter(this);

        viewPager = (ViewPager) v.findViewById(R.id.pager);
        // Keeps up to three pages on each side alive, so the sub-fragments are not torn down when
        // swiping between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        stateView = (TextView) v.findViewById(R.id.state);
        accountNotExistentView = v.findViewById(R.id.account_not_existent);

        tabIndicator = (TabPageIndicator2) v.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

        vehicleFragment.tabsView = tabIndicator;
        achievementFragment.tabsView = tabIndicator;
        ratingsFragment.tabs = tabIndicator;

        return v;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarController) {
            ActionBarController controller = (ActionBarController) activity;

            controller.useDefaultCustomView();
            controller.setActionBarTitle(accountNickname);
        }

        // Must exist before retrieveAccount, because the account callback refills the adapters
        // through it.
        statisticsLoader = new StatsRowBuilder(activity);

        presenterDelegate.getPresenter().retrieveAccount(accountId);

        FragmentActivity attached = getActivity();
        if (attached != null) {
            final View selection = LayoutInflater.from(attached)
                    .inflate(R.layout.spinner_dropdown, (ViewGroup) getView(), false);
            selection.setOnClickListener(this::onDropdownClicked);

            TextView selectedOption = (TextView) selection.findViewById(R.id.vehicle_name);
            selectedOption.setText(accountNickname);

            TextView battleTypeView = (TextView) selection.findViewById(R.id.configuration);
            // Falls back to StatisticsUtils.DEFAULT_MODE when nothing has been saved yet.
            battleType = BattleMode.fromValue(
                    Prefs.loadString(attached, "KEY_BATTLE_TYPE", StatisticsUtils.DEFAULT_MODE.value));
            battleTypeView.setText(ResourceMapper.getBattleTypeString(getResources(), battleType));

            battleTypeDropdown = new ContextMenuPopup(attached, selection);
            // The six menu ids here must match the cases in onBattleTypeSelected. populate runs
            // only after all items and the listener are set.
            battleTypeDropdown.addItem(R.id.all, R.string.battle_type_random_company);
            battleTypeDropdown.addItem(R.id.clan, R.string.battle_type_clan);
            battleTypeDropdown.addItem(R.id.team, R.string.battle_type_team);
            battleTypeDropdown.addItem(R.id.ladder_team, R.string.battle_type_ladder);
            battleTypeDropdown.addItem(R.id.stronghold_defense, R.string.battle_type_stronghold_defense);
            battleTypeDropdown.addItem(R.id.stronghold_skirmish, R.string.battle_type_stronghold_skirmish);
            battleTypeDropdown.listener = clickedItem ->
                    onBattleTypeSelected(battleTypeView, clickedItem);
            battleTypeDropdown.populate();

            if (attached instanceof ActionBarController) {
                ((ActionBarController) attached).setActionBarCustomView(selection);
            }
        }
    }

    /**
     * Handles situation when account is loaded.
     *
     * @param account instance of loaded account, might be <code>null</code>.
     */
    @Override
    public final void onAccountLoaded(WotAccount account) {
        // Runs whether or not the account was found, so the adapters always reflect the
        // presenter's current account.
        refreshStats();

        if (account != null) {
            // User data is here -- shows content.
            showContent();
        } else {
            // Account doesn't exist -- show stub.
            stateView.setText(R.string.account_not_existent);
            stateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info, 0, 0, 0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void refresh() {
        // Requests the statistics again through showContent.
        showContent();
    }

    final void refreshStats() {
        // Overall and average rows are always rebuilt. Max rows are rebuilt only when the
        // presenter reports a max state for the current battle type, which also swaps the normal
        // and max views.
        fillStatsAdapter(overallStats, StatsMode.OVERALL);
        fillStatsAdapter(averageStats, StatsMode.AVERAGE);

        if (presenterDelegate.getPresenter().isNotMaxState(battleType)) {
            if (normalStateView != null && maxStateView != null) {
                normalStateView.setVisibility(View.VISIBLE);
                maxStateView.setVisibility(View.GONE);
            }
        } else {
            if (normalStateView != null && maxStateView != null) {
                normalStateView.setVisibility(View.GONE);
                maxStateView.setVisibility(View.VISIBLE);
            }
            fillStatsAdapter(maxStats, StatsMode.MAX);
        }
    }

    private void fillStatsAdapter(SummaryDetailAdapter adapter, StatsMode type) {
        WotAccount account = presenterDelegate.getPresenter().getWotAccount();
        Date date = presenterDelegate.getPresenter().getCurrentDateForDelta();
        Map<Date, SliceStatistic> mapSlice = presenterDelegate.getPresenter().getSlicesMap();

        // Rows come from the account and battle type. Deltas compare them against the slice map at
        // the selected date, which may be null when no period is chosen.
        adapter.setItems(statisticsLoader.buildRows(type, account, battleType));
        adapter.setDeltas(statisticsLoader.buildComparison(type, account, battleType, date, mapSlice));
        adapter.notifyDataSetChanged();
    }

    private void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.VISIBLE);
        accountNotExistentView.setVisibility(View.GONE);
        // Every call starts a new statistics request.
        retrieveStats();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStatisticsLoaded(StatisticsByDateResponse stats) {
        // The period text and icon are updated first. Vehicles and achievements go to the
        // sub-fragments, and then the adapters are rebuilt with the new slices.
        updatePeriodText();
        updateDeltaIcon();
        vehicleFragment.setPlayerVehicleStats(stats.getVehicles());
        achievementFragment.setData(stats.getAchievements());
        refreshStats();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDataUnavailable() {
        // The icon may switch to the all-time calendar when a loading error is set. The vehicle
        // list is refreshed and the achievements tab shows its error.
        updateDeltaIcon();
        vehicleFragment.refreshVehicleItems();
        achievementFragment.showError();
    }

    final void retrieveStats() {
        // Uses the application context, so the request does not hold this fragment's context. The
        // last argument tells the presenter whether this is your own profile.
        presenterDelegate.getPresenter().retrieveStatsByDate2(AssistantApp.getAppContext(), accountId,
                getProfileMode() == ProfileType.OWN);
    }

    private ProfileType getProfileMode() {
        // The profile is your own exactly when the displayed id equals the presenter's account id.
        long currentClanId = presenterDelegate.getPresenter().getAccount().accountId;
        boolean meAccount = accountId == currentClanId;

        if (meAccount) {
            return ProfileType.OWN;
        }
        return ProfileType.ANOTHER;
    }

    private void showCalendarMenu() {
        if (menuContainer != null) {
            menuContainer.setVisibility(View.VISIBLE);
            calendarItem.setVisible(true);
        }
    }

    final void updateDeltaIcon() {
        // Does nothing for another player's profile, where periodView is null. Once an error or a
        // list of dates is known, the calendar is shown. An error gives the all-time icon;
        // otherwise the plain calendar icon is used.
        if (periodView != null) {
            if (presenterDelegate.getPresenter().getDeltaLoadingError() != null
                    || presenterDelegate.getPresenter().getDeltaDatesList() != null) {
                showCalendarMenu();

                periodView.setBackgroundResource(presenterDelegate.getPresenter().getDeltaLoadingError() != null
                        ? R.drawable.ic_calendar_all_time : R.drawable.ic_calendar);
            }
        }
    }
    
    final void updatePeriodText() {
        // Shows the number returned by DateUtils2.daysUntil from the selected delta date to now.
        // It is skipped when detached, when no date is selected, or when there is no period view.
        if (getActivity() != null && presenterDelegate.getPresenter().getCurrentDateForDelta() != null
                && periodView != null) {
            Date date = new Date();
            String result = String.valueOf(
                    DateUtils2.daysUntil(presenterDelegate.getPresenter().getCurrentDateForDelta(), date));

            periodView.setText(result);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        
        // The day count depends on the current time, so it is recomputed every time the screen
        // resumes.
        updatePeriodText();
    }


    private void onDropdownClicked(View view) {
        battleTypeDropdown.show();
    }

    private void onBattleTypeSelected(TextView battleTypeView,
                                      MenuItem2 clickedItem) {
        // An id not listed here leaves the previous battle type in place. That value is then saved
        // and redrawn.
        switch (clickedItem.id) {
            case R.id.all:
                battleType = BattleMode.ALL_RANDOM;
                break;
            case R.id.clan:
                battleType = BattleMode.CLAN;
                break;
            case R.id.ladder_team:
                battleType = BattleMode.LADDER_TEAM;
                break;
            case R.id.stronghold_defense:
                battleType = BattleMode.STRONGHOLD_DEFENSE;
                break;
            case R.id.stronghold_skirmish:
                battleType = BattleMode.STRONGHOLD_SKIRMISH;
                break;
            case R.id.team:
                battleType = BattleMode.TEAM;
                break;
        }

        // Saving the choice means onActivityCreated restores it the next time the screen opens.
        Prefs.saveString(getActivity(), "KEY_BATTLE_TYPE", battleType.value);

        refreshStats();
        battleTypeView.setText(ResourceMapper.getBattleTypeString(getResources(), battleType));
    }

    final void showNormalStateIfNotMax() {
        // Only switches to the normal view. Switching to the max view is left to refreshStats.
        if (presenterDelegate.getPresenter().isNotMaxState(battleType)) {
            if (normalStateView != null && maxStateView != null) {
                normalStateView.setVisibility(View.VISIBLE);
                maxStateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initialized at construction, so it already exists when onAttach registers it. Each broadcast
     * starts a new statistics request.
     */
    private BroadcastReceiver forceUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            retrieveStats();
        }

    };
}
