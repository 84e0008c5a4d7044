/*
 * Shows a player's profile as a tabbed pager with ratings, vehicle and achievement pages, plus
 * three tables of summary statistics in which current values sit beside comparison values taken
 * from an earlier dated slice. onActivityCreated requests the account and builds a battle-type
 * selector in the action bar; showContent then starts the dated-statistics request, which runs
 * only for the signed-in player's own account and covers the last 14 days. The dates it yields
 * feed the calendar menu and the period dialog. updateStatAdapters rebuilds all three tables from
 * the shared account, battleType, statisticsByDate and selectedDate fields. Other players get a
 * favorite toggle instead of the calendar.
 */
package net.galderex.mobile.screens.profile_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.auth.AccessTokenStore;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.common.ImageLoader;
import net.galderex.mobile.common.LabelFormatter;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.common.NumberFormatter;
import net.galderex.mobile.common.TimeFormatter;
import net.galderex.mobile.uicomponents.TabPageIndicator2;
import net.galderex.mobile.font.FavoriteAccounts;
import net.galderex.mobile.font.FavoriteIdsStore;
import net.galderex.mobile.data.SelectedAccountStore;
import net.galderex.mobile.loadingservice.log.RequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.BattleType;
import net.galderex.mobile.screens.profile.achievements.AchievementFragment;
import net.galderex.mobile.screens.profile.vehicles.VehicleFragment;
import net.galderex.mobile.screens.ratings.PlayerRatingsFragment;
import net.galderex.mobile.uicomponents.BattleTypeMenu;
import net.galderex.mobile.util.AppInfoUtils;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.DialogFactory;

import ru.fennevex.mobile.R;

import wgn.api.request.errors.APIError;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByDateResponse;
import wgn.api.wotobject.TimeSlice;
import wgn.api.wotobject.account.WotAccount;
import rx.android.schedulers.AndroidSchedulers;

public class SummaryDetailFragment extends BaseFragment {
    static final String TAG = SummaryDetailFragment.class.getSimpleName();
    /**
     * Used when nothing has been saved under KEY_BATTLE_TYPE; its id is the default value passed
     * to Prefs.loadInt in onActivityCreated.
     */
    private static final BattleType DEFAULT_BATTLE_TYPE = BattleType.ALL_RANDOM;
    /**
     * The pattern is day.month.two-digit-year hours:minutes and formats the start date inside each
     * period dialog label; every fragment shares this one static instance.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yy HH:mm");
    /**
     * Title string ids of the overall table. buildStatItems and formatStatValues iterate this
     * list, so rows are built in its order, and getStatIds falls back to it for any category it
     * does not recognise.
     */
    private static final List<Integer> OVERALL_STAT_IDS = new OverallStatIds();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> OVERALL_VALUE_IDS = new OverallValueIds();
    /**
     * Title ids of the per-battle average table, in the order its rows are built.
     */
    private static final List<Integer> AVERAGE_STAT_IDS = new AverageStatIds();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> AVERAGE_VALUE_IDS = new AverageValueIds();
    /**
     * Title ids of the maximum-values table; only frags, damage and experience have cases in the
     * builders.
     */
    private static final List<Integer> MAX_STAT_IDS = new MaxStatIds();
    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Integer> MAX_VALUE_IDS = new MaxValueIds();

    /**
     * View fields in this group are bound in onCreateView and stay null before it runs.
     */
    ViewPager pager;
    TextView stateView;
    View accountNotExistentView;

    /**
     * Holds the SummaryPagerAdapter created in onCreateView; selectPeriod calls c on it after
     * passing on a new date.
     */
    android.support.v4.view.bm adapter;
    TabPageIndicator2 tabIndicator;
    /**
     * The calendar container and periodText are bound only in the own-account branch of
     * onCreateOptionsMenu, and favoriteIcon only in the other-account branch. Each stays null
     * otherwise, which is why showCalendarMenu, updatePeriodIndicator and updatePeriodText check
     * them first.
     */
    private ViewGroup calendarViewContainer;
    private TextView periodText;
    private ImageView favoriteIcon;

    /**
     * The child pages are created once in onCreate for this accountId. onCreateView hands each of
     * them the shared tab indicator, and onStatsByDateError notifies the vehicle and achievement
     * pages.
     */
    PlayerRatingsFragment ratingsFragment;
    VehicleFragment vehicleFragment;
    AchievementFragment achievementFragment;
    /**
     * Built with this fragment. It is registered in onAttach and unregistered in onDetach, so it
     * only receives the force-update action while the fragment is attached.
     */
    private BroadcastReceiver forceUpdateReceiver = new ForceUpdateReceiver(this);
    /**
     * Created in onActivityCreated from the application context. Every formatting call in
     * buildStatItems and formatStatValues goes through it, so neither builder may run earlier.
     */
    private NumberFormatter statFormatter;

    /**
     * Placeholder and stats container switched by updateStatAdapters and
     * updateZeroStatsVisibility. Both are null-checked before each visibility change.
     */
    View zeroStatsView;
    View statsView;

    /**
     * Built in onActivityCreated around customActionBarView with seven battle-type entries.
     */
    BattleTypeMenu battleTypeSelector;
    View customActionBarView;

    /**
     * accountId and nickname come from the arguments in onCreate. account, statisticsByDate,
     * error, availableDates and selectedDate are read by the stat builders and the calendar
     * methods.
     */
    long accountId;
    String nickname;
    WotAccount account;
    /**
     * Dated slices keyed by the Date objects built in toStatisticsByDate. selectedDate is the
     * lookup key, so a slice is found only when selectedDate equals one of those keys to the
     * millisecond.
     */
    Map<Date, SliceStatistic> statisticsByDate;
    /**
     * The last failure of the dated-statistics request. Once it is set, updatePeriodIndicator
     * shows the all-time icon, and onCreateOptionsMenu no longer pre-hides the calendar.
     */
    Throwable error;
    /**
     * Written and copied through the synchronized setter and getter; updatePeriodIndicator only
     * tests it for null.
     */
    private List<Date> availableDates;
    Date selectedDate;
    boolean isFavorite;

    /**
     * Set only for the own account; showCalendarMenu makes it visible together with its container.
     */
    MenuItem calendarItem;

    /**
     * Stores the id and nickname under the keys that onCreate reads back. A null nickname is
     * stored as an empty string, so the nickname field never starts out null.
     */
    public static Bundle createArguments(long accountId, String nickname) {
        final Bundle args = new Bundle();
        args.putLong("key_account_id", accountId);
        args.putCharSequence("key_account_nickname", nickname == null ? "" : nickname);
        return args;
    }

    public static SummaryDetailFragment newInstance(Bundle args) {
        final SummaryDetailFragment fragment = new SummaryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android prepares the menu each time before it is shown, so the calendar action becomes
     * visible here whenever its view exists, which is only for the own account.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        showCalendarMenu();

    }

    /**
     * Builds the menu by account type. The own account gets the calendar action, whose view holds
     * the period text, and another player's account gets the favorite toggle. The calendar item
     * starts hidden and showCalendarMenu shows it later; the compare and share items are wired in
     * both cases when the inflated menu has them.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getAccountType() == AccountType.OWN) {
            inflater.inflate(R.menu.menu_profile, menu);

            calendarItem = menu.findItem(R.id.menu_calendar);
            calendarItem.setVisible(false);
            // The cast requires the view obtained for calendarItem to be a LinearLayout, since its
            // period child and click listener are used below.
            calendarViewContainer = (LinearLayout) android.support.v4.view.as.a(calendarItem);
            calendarViewContainer.setOnClickListener(new CalendarClickListener(this));

            periodText = (TextView) calendarViewContainer.findViewById(R.id.period);
            // With neither a selected date nor a recorded error there is nothing to show yet.
            // Otherwise the icon and day count are applied immediately, because the menu can be
            // rebuilt after the data has already arrived.
            if (selectedDate == null && error == null) {
                // Pre-hide calendar
                calendarViewContainer.setVisibility(View.INVISIBLE);
            } else {
                updatePeriodIndicator();
                updatePeriodText();
            }
        } else if (getAccountType() == AccountType.ANOTHER) {
            inflater.inflate(R.menu.menu_profile_another, menu);
            MenuItem favoriteItem = menu.findItem(R.id.menu_favorite);
            favoriteIcon = (ImageView) android.support.v4.view.as.a(favoriteItem);
            favoriteIcon.setOnClickListener(new FavoriteClickListener(this));
            // The favorite item is made visible only when FavoriteAccounts.isLoggedIn is false for
            // this account id. isFavorite is re-read from FavoriteIdsStore each time the menu is
            // built, so the icon reflects the store at that moment.
            boolean loggedOut = !FavoriteAccounts.isLoggedIn(AssistantApp.getAppContext(), accountId);
            isFavorite = FavoriteIdsStore.isFavorite(accountId);
            if (loggedOut) {
                favoriteItem.setVisible(true);
                updateFavoriteIcon(isFavorite);
            }

        }
        // Looked up after either branch and null-checked, because the inflated menu resource may
        // not contain these items.
        final MenuItem compareItem = menu.findItem(R.id.menu_compare);
        if (compareItem != null) {
            compareItem.setOnMenuItemClickListener(new CompareMenuListener(this));
        }
        final MenuItem shareItem = menu.findItem(R.id.menu_share);
        if (shareItem != null) {
            shareItem.setOnMenuItemClickListener(new ShareMenuListener(this));
        }

    }

    /**
     * Chooses the active drawable for a favored account and the plain one otherwise. favoriteIcon
     * must already be bound, which onCreateOptionsMenu does only for other players' accounts.
     */
    private void updateFavoriteIcon(boolean favored) {
        if (favored) {
            favoriteIcon.setImageResource(R.drawable.ic_favorite_active);
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered with the attaching activity as the context. The action string must match the
        // one the force-update broadcast is sent with, or the receiver is never called.
        LocalBroadcastManager.getInstance(activity).registerReceiver(forceUpdateReceiver,
                new IntentFilter("net.galderex.mobile.screens.profile.EVENT_FORCE_UPDATE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with onAttach. Without it the local broadcast manager would keep holding the
        // receiver, and with it this fragment, after detach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(forceUpdateReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required here, and the key names must match the ones used in
        // createArguments.
        accountId = getArguments().getLong("key_account_id");
        nickname = getArguments().getString("key_account_nickname");

        // Fragments initialization
        ratingsFragment = PlayerRatingsFragment.newInstance(PlayerRatingsFragment.createArguments(accountId, false, true));
        vehicleFragment = VehicleFragment.newInstance(accountId);
        achievementFragment = AchievementFragment.newInstance(accountId);

        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a clone of the inflater themed with TabsScreenTheme, so only this
        // layout tree picks up the tab styling.
        ViewGroup root = (ViewGroup) inflater
                .cloneInContext(new ContextThemeWrapper(getActivity(), R.style.TabsScreenTheme))
                .inflate(R.layout.fragment_profile, container, false);

        adapter = new SummaryPagerAdapter(this);

        pager = (ViewPager) root.findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one alive, so switching between the
        // tabs does not rebuild the child pages' views.
        pager.setOffscreenPageLimit(3);

        pager.setAdapter(adapter);

        stateView = (TextView) root.findViewById(R.id.state);
        accountNotExistentView = root.findViewById(R.id.account_not_existent);

        tabIndicator = (TabPageIndicator2) root.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

        // Every child page gets the same indicator instance. This relies on onCreate having
        // created the children before this method runs.
        vehicleFragment.tabIndicator = tabIndicator;
        achievementFragment.tabIndicator = tabIndicator;
        ratingsFragment.tabIndicator = tabIndicator;

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        // Only an ActionBarController host receives the default custom view and the nickname as
        // the title.
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(nickname);
        }

        statFormatter = new NumberFormatter(activity.getApplicationContext());

        // Requests this single account on the background scheduler and delivers the result on the
        // main thread to AccountSuccessAction or AccountErrorAction. The resulting subscription is
        // handed to setSummaryMoreLink.
        setSummaryMoreLink(ApiRequestBuilder
                .from(activity.getApplicationContext())
                .asPlayer()
                .retrieveAccount(Arrays.asList(accountId))
                .getData()
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountSuccessAction(this),
                        new AccountErrorAction(this)));

        // The activity is fetched again here, and the custom action bar is skipped entirely when
        // it is null.
        FragmentActivity activity1 = getActivity();
        if (activity1 != null) {
            customActionBarView = LayoutInflater.from(activity1).inflate(R.layout.spinner_dropdown,
                    (ViewGroup) getView(), false);
            customActionBarView.setOnClickListener(new SpinnerClickListener(this));

            TextView titleText = (TextView) customActionBarView
                    .findViewById(R.id.vehicle_name);
            titleText.setText(nickname);

            TextView subtitleText = (TextView) customActionBarView
                    .findViewById(R.id.configuration);
            // Restores the last battle type from preferences, defaulting to ALL_RANDOM's id. This
            // assigns the battleType field that every stat builder reads, so it stays null until
            // this point.
            battleType = BattleType.fromId(Prefs.loadInt(activity1,
                    "KEY_BATTLE_TYPE", DEFAULT_BATTLE_TYPE.id));
            subtitleText.setText(LabelFormatter.getBattleTypeLabel(battleType));

            // The seven entries are fixed; the select listener is constructed with this fragment.
            battleTypeSelector = new BattleTypeMenu(activity1, customActionBarView);
            battleTypeSelector.addItem(R.id.all, R.string.battle_type_random_company);
            battleTypeSelector.addItem(R.id.clan, R.string.battle_type_clan);
            battleTypeSelector.addItem(R.id.company, R.string.battle_type_company);
            battleTypeSelector.addItem(R.id.team, R.string.battle_type_team);
            battleTypeSelector.addItem(R.id.ladder_team, R.string.battle_type_ladder);
            battleTypeSelector.addItem(R.id.stronghold_defense, R.string.battle_type_stronghold_defense);
            battleTypeSelector.addItem(R.id.stronghold_skirmish, R.string.battle_type_stronghold_skirmish);
            battleTypeSelector.listener = new BattleTypeSelectListener(this);

            // The custom view is installed only when the host implements ActionBarController.
            if (activity1 instanceof ActionBarController) {
                ((ActionBarController) activity1)
                        .setActionBarCustomView(customActionBarView);
            }
        }
    }

    /**
     * Null until onActivityCreated restores it from preferences.
     */
    BattleType battleType;
    /**
     * One adapter per table. updateStatAdapters feeds each one its current rows through setItems
     * and its comparison strings through setTillDateValues.
     */
    final StatAdapter overallAdapter = new StatAdapter();
    final StatAdapter averageAdapter = new StatAdapter();
    final StatAdapter maxAdapter = new StatAdapter();

    /**
     * periodSubject receives the chosen date in selectPeriod, and statsSubject receives null in
     * loadStatisticsByDate for other players' accounts.
     */
    final g.i.h_2<Object, Object> periodSubject = new g.i.f_2<>(g.i.c_2.c());
    final g.i.h_2<Object, Object> statsSubject = new g.i.f_2<>(g.i.c_2.c());

    /**
     * Chooses the id list by reference comparison of the category. Any other value, null included,
     * falls back to the overall list.
     */
    private static List<Integer> getStatIds(StatCategory category) {
        return (category == StatCategory.OVERALL) ? OVERALL_STAT_IDS
                : (category == StatCategory.AVERAGE) ? AVERAGE_STAT_IDS
                : (category == StatCategory.MAX) ? MAX_STAT_IDS
                : OVERALL_STAT_IDS;
    }

    /**
     * Builds the comparison strings shown beside current values. For each title id of the category
     * it compares the account's statistic for battleType with the slice stored under selectedDate.
     * Every id gets an entry: null when data is missing or the id has no case, and a dash when the
     * account has no battles in that mode.
     */
    private Map<Integer, CharSequence> formatStatValues(StatCategory category, WotAccount currentAccount) {
        Map<Integer, CharSequence> result = new HashMap<Integer, CharSequence>();

        for (Integer statId : getStatIds(category)) {
            CharSequence value = null;

            if (category == StatCategory.OVERALL) {
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);
                SliceStatistic sliceStatistic = statisticsByDate != null ? statisticsByDate.get(selectedDate) : null;
                BattleModeStatistic tillDateStatistic = SummaryFragmentNew.getSliceModeStatistic(sliceStatistic, battleType);

                // A missing piece leaves the value null. The overall table also needs the whole
                // slice, because rating and trees cut are read from the slice itself.
                if (statistic == null || tillDateStatistic == null || sliceStatistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    // The slice's own battle count is the divisor for its percentages, and a zero
                    // count gives 0 instead of NaN. Example: 520 wins in 1000 battles and a slice
                    // with 459 wins in 900 battles pass 52.0 and 51.0.
                    int tillDateTotalBattleCount = tillDateStatistic.getBattles();

                    switch (statId) {
                        // Rating is taken from the account and the slice as a whole, not from the
                        // battle-mode statistic, so it ignores battleType.
                        case R.string.personal_rating_long:
                            value = statFormatter.formatDelta(
                                    (double) currentAccount.getGlobalRating(),
                                    (double) sliceStatistic.getGlobalRating(),
                                    true);
                            break;
                        case R.string.total_battles:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getBattles(),
                                    (double) tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.total_victories:
                            value = statFormatter.formatPercentDelta(
                                    (100f * statistic.getWins() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 100f * tillDateStatistic.getWins() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.total_destroyed:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getFrags(),
                                    (double) tillDateStatistic.getFrags(),
                                    true);
                            break;
                        case R.string.total_detected:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getSpotted(),
                                    (double) tillDateStatistic.getSpotted(),
                                    true);
                            break;
                        case R.string.damage_caused:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getDamageDealt(),
                                    (double) tillDateStatistic.getDamageDealt(),
                                    true);
                            break;
                        case R.string.capture_points:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getCapturePoints(),
                                    (double) tillDateStatistic.getCapturePoints(),
                                    true);
                            break;
                        case R.string.defense_points:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getDroppedCapturePoints(),
                                    (double) tillDateStatistic.getDroppedCapturePoints(),
                                    true);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getXp(),
                                    (double) tillDateStatistic.getXp(),
                                    true);
                            break;
                        // Hit share is already a percentage on both sides, so it is passed through
                        // without dividing.
                        case R.string.hits_ratio:
                            value = statFormatter.formatPercentDelta(
                                    statistic.getHitsPercents(),
                                    tillDateStatistic.getHitsPercents(),
                                    true);
                            break;
                        case R.string.battles_survived:
                            value = statFormatter.formatPercentDelta(
                                    (100f * statistic.getSurvivedBattles() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 100f * tillDateStatistic.getSurvivedBattles() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.max_experience:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getMaxXp(),
                                    (double) tillDateStatistic.getMaxXp(),
                                    true);
                            break;
                        case R.string.tanking_factor:
                            value = statFormatter.formatDelta(
                                    statistic.getTankingFactor(),
                                    tillDateStatistic.getTankingFactor(),
                                    true);
                            break;
                        // Trees cut comes from the whole-account statistics on both sides,
                        // regardless of battleType.
                        case R.string.trees_cut:
                            value = statFormatter.formatDelta(
                                    (double) currentAccount.getStatistics().getTreesCut(),
                                    (double) sliceStatistic.getStatistics().getTreesCut(),
                                    true);
                            break;
                        // Ids without a case are stored with a null value.
                        default:
                            value = null;
                            break;
                    }
                }
            } else if (category == StatCategory.AVERAGE) {
                // Per-battle averages. Only the current statistic and the slice's mode statistic
                // are required here, not the slice itself.
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);
                SliceStatistic sliceStatistic = statisticsByDate != null ? statisticsByDate.get(selectedDate) : null;
                BattleModeStatistic tillDateStatistic = SummaryFragmentNew.getSliceModeStatistic(sliceStatistic, battleType);

                if (statistic == null || tillDateStatistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    int tillDateTotalBattleCount = tillDateStatistic.getBattles();

                    switch (statId) {
                        case R.string.capture_points:
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getCapturePoints() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getCapturePoints() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.damage_caused:
                            // Example: 50000 damage over 40 battles gives 1250.0, and a slice
                            // holding 36000 over 30 battles gives 1200.0.
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getDamageDealt() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getDamageDealt() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.defense_points:
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getDroppedCapturePoints() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getDroppedCapturePoints() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.total_destroyed:
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getFrags() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getFrags() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.total_detected:
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getSpotted() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getSpotted() / tillDateTotalBattleCount,
                                    true);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatDelta(
                                    (1f * statistic.getXp() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : 1f * tillDateStatistic.getXp() / tillDateTotalBattleCount,
                                    true);
                            break;
                        // Blocked and assisted damage are already averages on the statistic, so
                        // they are compared without dividing.
                        case R.string.avg_damage_blocked:
                            value = statFormatter.formatDelta(
                                    statistic.getAvgDamageBlocked(),
                                    tillDateStatistic.getAvgDamageBlocked(),
                                    true);
                            break;
                        case R.string.avg_damage_assisted:
                            value = statFormatter.formatDelta(
                                    statistic.getAvgDamageAssisted(),
                                    tillDateStatistic.getAvgDamageAssisted(),
                                    true);
                            break;
                        case R.string.avg_damage_assisted_track:
                            value = statFormatter.formatDelta(
                                    statistic.getAvgDamageAssistedTrack(),
                                    tillDateStatistic.getAvgDamageAssistedTrack(),
                                    true);
                            break;
                        case R.string.avg_damage_assisted_radio:
                            value = statFormatter.formatDelta(
                                    statistic.getAvgDamageAssistedRadio(),
                                    tillDateStatistic.getAvgDamageAssistedRadio(),
                                    true);
                            break;
                        // The whole-account trees total is divided by the mode's battle count, for
                        // both the account and the slice.
                        case R.string.trees_cut:
                            value = statFormatter.formatDelta(
                                    (1f * currentAccount.getStatistics().getTreesCut() / statistic.getBattles()),
                                    tillDateTotalBattleCount == 0 ? 0D : sliceStatistic.getStatistics().getTreesCut() * 1f / tillDateTotalBattleCount,
                                    true);
                            break;
                    }

                }
            } else if (category == StatCategory.MAX) {
                // Maximum values are compared directly. Ids in the max list without a case here
                // keep a null value.
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);
                SliceStatistic sliceStatistic = statisticsByDate != null ? statisticsByDate.get(selectedDate) : null;
                BattleModeStatistic tillDateStatistic = SummaryFragmentNew.getSliceModeStatistic(sliceStatistic, battleType);

                if (statistic == null || tillDateStatistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    switch (statId) {
                        case R.string.total_destroyed:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getMaxFrags(),
                                    (double) tillDateStatistic.getMaxFrags(),
                                    true);
                            break;
                        case R.string.damage_caused:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getMaxDamage(),
                                    (double) tillDateStatistic.getMaxDamage(),
                                    true);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatDelta(
                                    (double) statistic.getMaxXp(),
                                    (double) tillDateStatistic.getMaxXp(),
                                    true);
                            break;
                    }
                }
            }

            // Stored even when null, so the result has a key for every id in the category's list.
            result.put(statId, value);
        }
        return result;
    }

    /**
     * Builds the current-value rows of one table. Each title id of the category is formatted from
     * the account's statistic for battleType, and only ids that yield a value become a StatRow,
     * appended in list order.
     */
    private List<StatRow> buildStatItems(StatCategory category, WotAccount currentAccount) {
        List<StatRow> items = new ArrayList<StatRow>();
        List<Integer> statIds = getStatIds(category);

        Map<Integer, Integer> valueIds;
        // The value-id map follows the same fallback as getStatIds, so titles and value ids always
        // come from the same table.
        if (category == StatCategory.OVERALL) {
            valueIds = OVERALL_VALUE_IDS;
        } else if (category == StatCategory.AVERAGE) {
            valueIds = AVERAGE_VALUE_IDS;
        } else if (category == StatCategory.MAX) {
            valueIds = MAX_VALUE_IDS;
        } else {
            valueIds = OVERALL_VALUE_IDS;
        }

        for (Integer statId : statIds) {
            CharSequence value = null;

            if (category == StatCategory.OVERALL) {
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);

                // No statistic for the mode means no rows at all. Zero battles skips the switch,
                // so every id gets one dash row.
                if (statistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    switch (statId) {
                        case R.string.total_battles:
                            value = statFormatter.formatNumber(statistic.getBattles(), true);
                            break;
                        case R.string.total_victories:
                            // formatRatio receives the raw counts as longs, for example 520 and
                            // 1000, rather than a precomputed percentage.
                            value = statFormatter.formatRatio((long) statistic.getWins(), (long) statistic.getBattles());
                            break;
                        case R.string.total_destroyed:
                            value = statFormatter.formatNumber(statistic.getFrags(), true);
                            break;
                        case R.string.total_detected:
                            value = statFormatter.formatNumber(statistic.getSpotted(), true);
                            break;
                        case R.string.damage_caused:
                            value = statFormatter.formatNumber(statistic.getDamageDealt(), true);
                            break;
                        case R.string.capture_points:
                            value = statFormatter.formatNumber(statistic.getCapturePoints(), true);
                            break;
                        case R.string.defense_points:
                            value = statFormatter.formatNumber(statistic.getDroppedCapturePoints(), true);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatNumber(statistic.getXp(), true);
                            break;
                        case R.string.hits_ratio:
                            value = statFormatter.formatPercent(statistic.getHitsPercents());
                            break;
                        case R.string.battles_survived:
                            value = statFormatter.formatRatio((long) statistic.getSurvivedBattles(), (long) statistic.getBattles());
                            break;
                        case R.string.max_experience:
                            value = statFormatter.formatNumber(statistic.getMaxXp(), true);
                            break;
                        case R.string.tanking_factor:
                            // Tanking factor is formatted with the flag set to false, unlike the
                            // whole counts around it, which pass true.
                            value = statFormatter.formatNumber(statistic.getTankingFactor(), false);
                            break;
                        // Rating and trees cut are read from the account, not from the mode
                        // statistic.
                        case R.string.personal_rating_long:
                            value = statFormatter.formatNumber(currentAccount.getGlobalRating(), true);
                            break;
                        case R.string.trees_cut:
                            value = statFormatter.formatNumber(currentAccount.getStatistics().getTreesCut(), true);
                            break;
                    }
                }
            } else if (category == StatCategory.AVERAGE) {
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);

                if (statistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    switch (statId) {
                        case R.string.total_destroyed:
                            // Per-battle values use the false flag. Example: 30 frags over 40
                            // battles gives 0.75.
                            value = statFormatter.formatNumber(1f * statistic.getFrags() / statistic.getBattles(), false);
                            break;
                        case R.string.total_detected:
                            value = statFormatter.formatNumber(1f * statistic.getSpotted() / statistic.getBattles(), false);
                            break;
                        case R.string.damage_caused:
                            value = statFormatter.formatNumber(1f * statistic.getDamageDealt() / statistic.getBattles(), false);
                            break;
                        case R.string.capture_points:
                            value = statFormatter.formatNumber(1f * statistic.getCapturePoints() / statistic.getBattles(), false);
                            break;
                        case R.string.defense_points:
                            value = statFormatter.formatNumber(1f * statistic.getDroppedCapturePoints() / statistic.getBattles(), false);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatNumber(1f * statistic.getXp() / statistic.getBattles(), false);
                            break;
                        case R.string.avg_damage_blocked:
                            value = statFormatter.formatNumber(statistic.getAvgDamageBlocked(), false);
                            break;
                        case R.string.avg_damage_assisted:
                            value = statFormatter.formatNumber(statistic.getAvgDamageAssisted(), false);
                            break;
                        case R.string.avg_damage_assisted_track:
                            value = statFormatter.formatNumber(statistic.getAvgDamageAssistedTrack(), false);
                            break;
                        case R.string.avg_damage_assisted_radio:
                            value = statFormatter.formatNumber(statistic.getAvgDamageAssistedRadio(), false);
                            break;
                        case R.string.trees_cut:
                            value = statFormatter.formatNumber(1f * currentAccount.getStatistics().getTreesCut() / statistic.getBattles(), false);
                            break;
                    }
                }
            } else if (category == StatCategory.MAX) {
                BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(currentAccount, battleType);

                if (statistic == null) {
                } else if (statistic.getBattles() == 0) {
                    value = statFormatter.formatText("—");
                } else {
                    // Only the three maximums have cases, so other ids produce no row.
                    switch (statId) {
                        case R.string.total_destroyed:
                            value = statFormatter.formatNumber(statistic.getMaxFrags(), true);
                            break;
                        case R.string.damage_caused:
                            value = statFormatter.formatNumber(statistic.getMaxDamage(), true);
                            break;
                        case R.string.experience:
                            value = statFormatter.formatNumber(statistic.getMaxXp(), true);
                            break;
                    }
                }
            }

            // Ids with no case, or with a missing statistic, produce no row, so a table can have
            // fewer rows than its id list.
            if (value != null) {
                StatRow statItem = new StatRow();
                statItem.titleId = statId;
                statItem.valueId = valueIds.get(statId);
                statItem.value = value;
                statItem.id = statId;
                items.add(statItem);
            }
        }
        return items;
    }

    /**
     * Turns the API time slices into per-date maps. Dates keeps the input order with one entry per
     * slice, while a repeated date keeps only the last slice in all three maps. Slice times are in
     * seconds, so 1500 becomes a Date at 1500000 ms. Every slice must carry a statistic, and empty
     * input gives empty maps and an empty list.
     */
    public static StatisticsByDateResponse toStatisticsByDate(List<TimeSlice> data) {
        Map<Date, Map<String, Integer>> achievementsByDate = new HashMap<Date, Map<String, Integer>>();
        Map<Date, SliceStatistic> statsByDate = new HashMap<Date, SliceStatistic>();
        Map<Date, List<PlayerVehicleStats>> vehiclesByDate = new HashMap<Date, List<PlayerVehicleStats>>();
        List<Date> dates = new ArrayList<Date>();
        for (TimeSlice item : data) {
            SliceStatistic statistics = item.getStat();
            final Date date = new Date(TimeUnit.SECONDS.toMillis(item.getDate()));
            dates.add(date);

            achievementsByDate.put(date, statistics.getAchievements());
            statsByDate.put(date, statistics);
            vehiclesByDate.put(date, statistics.getVehicles());
        }

        StatisticsByDateResponse response = new StatisticsByDateResponse(statsByDate, vehiclesByDate, achievementsByDate, dates);
        return response;
    }

    /**
     * Other players' accounts get no request: statsSubject is passed null and then o_ is called on
     * it. The own account asks for stats starting 14 days before now, using its access token and
     * the current language. Results arrive on the main thread at StatsSuccessAction or
     * StatsErrorAction, and LoadingStartAction is given to c.
     */
    final void loadStatisticsByDate() {
        if (getAccountType() != AccountType.OWN) {
            statsSubject.a((Object) null);
            statsSubject.o_();
        } else {

            // Going back 14 days through Calendar handles month and year boundaries.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, -14);

            setSummaryMoreLink(ApiRequestBuilder
                    .from(AssistantApp.getAppContext())
                    .postRequest()
                    .accessToken(AccessTokenStore.getAccessToken(AssistantApp.getAppContext()))
                    .language(LanguageUtils.getCurrentLanguage())
                    .logger(new RequestLogger())
                    .asPlayer()
                    .retrieveStatsByDate2(
                            accountId,
                            cal.getTime(),
                            null,
                            null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .c(new LoadingStartAction(this))
                    .a(new StatsSuccessAction(this),
                            new StatsErrorAction(this)));

        }
    }

    /**
     * Compares this account with the one held by SelectedAccountStore. Any id that does not match
     * counts as another player.
     */
    private AccountType getAccountType() {
        long ownAccountId = SelectedAccountStore.getInstance().getAccountId(AssistantApp.getAppContext());
        return (accountId == ownAccountId) ? AccountType.OWN : AccountType.ANOTHER;
    }

    /**
     * Keeps the caller's list itself. It is synchronized with getAvailableDates so the new
     * reference is visible to other threads.
     */
    final synchronized void setAvailableDates(List<Date> dates) {
        availableDates = dates;
    }

    /**
     * Returns a copy, so showPeriodDialog iterates a list that a later setAvailableDates cannot
     * change; returns null when no dates have been set.
     */
    final synchronized List<Date> getAvailableDates() {
        return (availableDates != null) ? new ArrayList<Date>(availableDates) : null;
    }

    /**
     * Does nothing unless the own-account menu has been built. calendarItem is set in the same
     * branch as the container, so it is non-null here.
     */
    private void showCalendarMenu() {
        if (calendarViewContainer != null) {
            calendarViewContainer.setVisibility(View.VISIBLE);
            calendarItem.setVisible(true);
        }
    }

    /**
     * Needs the period text and either an error or a date list. An error takes precedence, so
     * after onStatsByDateError the all-time icon shows even though the date list is then empty.
     */
    final void updatePeriodIndicator() {
        if (periodText != null && (error != null || availableDates != null)) {
            showCalendarMenu();
            if (error != null) {
                periodText.setBackgroundResource(R.drawable.ic_calendar_all_time);
            } else {
                periodText.setBackgroundResource(R.drawable.ic_calendar);
            }
        }
    }

    /**
     * Shows only the number of days from selectedDate to now; a daysBetween result of 7, for
     * example, shows 7. It is skipped when detached, when no date is chosen, or when the menu has
     * not been built.
     */
    final void updatePeriodText() {
        if (getActivity() == null || selectedDate == null || periodText == null) {
            return;
        }

        long daysTillNow = AppInfoUtils.daysBetween(selectedDate, new Date());
        String daysText = String.valueOf(daysTillNow);
        periodText.setText(daysText);
    }

    /**
     * Builds one label per available date: the day count from TimeFormatter, then the formatted
     * start date wrapped in the select_period_from string, or the not-available text when the date
     * is null. The current choice is preselected by its index, and the listener receives the same
     * list and the same now value that were used for the labels.
     */
    void showPeriodDialog(View anchor) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<Date> dates = getAvailableDates();
            List<String> labels = new ArrayList<String>();
            Date now = new Date();
            for (int index = 0; index < dates.size(); index++) {
                Date date = dates.get(index);
                getResources();
                String daysText = TimeFormatter.formatDaysAgo(activity, AppInfoUtils.daysBetween(date, now)).toString();
                String fromText = date != null ? DATE_FORMAT.format(date)
                        : getResources().getString(R.string.period_not_available);
                labels.add(daysText + " (" + getResources().getString(R.string.select_period_from, fromText) + ")");
            }
            // Finds selectedDate in the copied list so that the matching label is preselected.
            int selectedIndex = CollectionUtils.indexOf(dates, selectedDate);
            DialogFactory.createListDialog(getActivity(), anchor, getString(R.string.progress_title), labels,
                    selectedIndex, new PeriodSelectListener(this, dates, now)).show();
        }
    }

    /**
     * Records the failure before refreshing the indicator, so the all-time icon is chosen. It then
     * replaces any earlier dates with an empty list and tells the vehicle and achievement pages
     * that no period data exists.
     */
    void onStatsByDateError(Throwable throwable) {
        error = throwable;
        updatePeriodIndicator();
        setAvailableDates(new ArrayList<Date>());
        vehicleFragment.onPeriodDataUnavailable();
        achievementFragment.onPeriodDataUnavailable();
    }

    /**
     * Passes the date to periodSubject.a and then calls c on the pager adapter; selectedDate
     * itself is not changed here.
     */
    void selectPeriod(Date date) {
        periodSubject.a(date);
        adapter.c();
    }

    // True when both slices are present and report the same number of battles.
    static boolean hasSameBattleCount(SliceStatistic first, SliceStatistic second) {
        // Compares only the all-modes totals from getAllStatistic, whatever battleType is
        // selected.
        return first != null && second != null && first.getStatistics() != null
                && second.getStatistics() != null && first.getStatistics().getAllStatistic().getBattles()
                == second.getStatistics().getAllStatistic().getBattles();
    }

    /**
     * Date-related API errors pick the check-settings message, and other errors get the generic
     * period message. When the device has no network, the connection error text replaces either
     * one.
     */
    void showPeriodDataUnavailableDialog(View anchor) {
        APIError apiError = APIError.from(error);
        int messageId = apiError != null && apiError == APIError.INVALID_DATE || apiError == APIError.INVALID_FROM_DATE
                || apiError == APIError.INVALID_TO_DATE || apiError == APIError.INVALID_INTERVAL
                || apiError == APIError.DATE_INTERVAL_IS_TOO_LONG ? R.string.data_na_check_settings
                : R.string.period_data_na_message;
        int shownMessageId = !DeviceUtils.isNetworkAvailable(getActivity()) ? R.string.connection_error : messageId;
        DialogFactory.createMessageDialog(getActivity(), anchor, getString(R.string.period_data_na),
                getString(shownMessageId), false, new DataUnavailableDialogListener(this)).show();
    }

    /**
     * Rebuilds the rows and comparison strings of each table and notifies its adapter. When the
     * account has battles in the mode but all three maximums are zero, the placeholder is shown
     * and the method returns before the max adapter is touched, so that table keeps its previous
     * rows. Example: 12 battles with max frags, damage and experience all 0 shows the placeholder.
     */
    void updateStatAdapters() {
        overallAdapter.setItems(buildStatItems(StatCategory.OVERALL, account));
        overallAdapter.setTillDateValues(formatStatValues(StatCategory.OVERALL, account));
        overallAdapter.notifyDataSetChanged();
        averageAdapter.setItems(buildStatItems(StatCategory.AVERAGE, account));
        averageAdapter.setTillDateValues(formatStatValues(StatCategory.AVERAGE, account));
        averageAdapter.notifyDataSetChanged();
        BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(account, battleType);
        if (statistic != null) {
            int battles = statistic.getBattles();
            long maxFrags = statistic.getMaxFrags();
            long maxDamage = statistic.getMaxDamage();
            long maxXp = statistic.getMaxXp();
            // Battles without any recorded maximum values: show the placeholder instead of the max stats
            if (battles > 0 && maxXp == 0L && maxDamage == 0L && maxFrags == 0L) {
                if (zeroStatsView != null && statsView != null) {
                    zeroStatsView.setVisibility(View.VISIBLE);
                    statsView.setVisibility(View.GONE);
                }
                return;
            }
        }
        // Otherwise the stats view is restored before the maximum table is refreshed.
        if (zeroStatsView != null && statsView != null) {
            zeroStatsView.setVisibility(View.GONE);
            statsView.setVisibility(View.VISIBLE);
        }
        maxAdapter.setItems(buildStatItems(StatCategory.MAX, account));
        maxAdapter.setTillDateValues(formatStatValues(StatCategory.MAX, account));
        maxAdapter.notifyDataSetChanged();
    }

    /**
     * Reveals the pages and hides the missing-account view, then starts the period load. For other
     * players' accounts that load only makes the null call on statsSubject.
     */
    void showContent() {
        pager.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.VISIBLE);
        accountNotExistentView.setVisibility(View.GONE);
        loadStatisticsByDate();
    }

    /**
     * Only ever switches to the placeholder, never back; the same zero-maximum test in
     * updateStatAdapters is what restores the stats view.
     */
    void updateZeroStatsVisibility() {
        BattleModeStatistic statistic = SummaryFragmentNew.getAccountModeStatistic(account, battleType);
        if (statistic != null) {
            int battles = statistic.getBattles();
            long maxFrags = statistic.getMaxFrags();
            long maxDamage = statistic.getMaxDamage();
            long maxXp = statistic.getMaxXp();
            if (battles > 0 && maxXp == 0L && maxDamage == 0L && maxFrags == 0L && zeroStatsView != null
                    && statsView != null) {
                zeroStatsView.setVisibility(View.VISIBLE);
                statsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The day count depends on the current time, so it is recomputed each time the fragment
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePeriodText();
    }

    /**
     * Clears the static ImageLoader state when this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoader.clear();
    }

    /**
     * Always throws; the message names the retrieveStatsByDate2 request.
     */
    static void throwStatsByDateError() {
        throw new IllegalStateException("ProfileFragment retrieveStatsByDate2");
    }

}
