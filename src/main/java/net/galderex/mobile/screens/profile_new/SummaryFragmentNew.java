/*
 * Builds the profile summary screen for one account: header figures for the chosen battle type
 * with deltas against a stored daily slice, a history graph, a clan block, achievements, ratings,
 * a short vehicle list and a win-percentage chart by nation, class or tier. loadData starts
 * parallel API requests on background threads, and their results arrive on the main thread in
 * separate handler classes that receive this fragment. Those handlers reach the fragment's
 * package-visible fields and static helpers such as updateVehicles, updateGraphic and bindClan.
 * Each section switches between its content, loader and error views through showContent,
 * showLoading and showError. Views and adapters are bound in onViewCreated, loading starts in
 * onActivityCreated, and onResume restores saved battle-type and chart-type choices.
 */
package net.galderex.mobile.screens.profile_new;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.controls.ToggleGroup;
import net.galderex.mobile.customwidget.ChartEntry;
import net.galderex.mobile.customwidget.GraphPoint;
import net.galderex.mobile.customwidget.GraphView;
import net.galderex.mobile.customwidget.GraphViewNew;
import net.galderex.mobile.customwidget.LoadingView;
import net.galderex.mobile.customwidget.SlidingScrollView;
import net.galderex.mobile.data.SelectedAccountStore;
import net.galderex.mobile.loadingservice.loggers.AccountRatingsLogger;
import net.galderex.mobile.loadingservice.loggers.ClanMembershipLogger;
import net.galderex.mobile.loadingservice.loggers.EncyclopediaAchievementsLogger;
import net.galderex.mobile.loadingservice.loggers.PlayerAchievementsLogger;
import net.galderex.mobile.loadingservice.loggers.PlayerVehiclesLogger;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.BattleType;
import net.galderex.mobile.screens.ProfilePage;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.achievements.AchievementsMode;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilter;
import net.galderex.mobile.screens.profile.vehicles.VehicleItemConfig;
import net.galderex.mobile.screens.profile.vehicles.VehicleListAdapter;
import net.galderex.mobile.screens.profile.vehicles.VehicleSortType;
import net.galderex.mobile.screens.ratings.RatingsFilter;
import net.galderex.mobile.uicomponents.BattleTypeMenu;
import net.galderex.mobile.uicomponents.GradientProgressIndicator;
import net.galderex.mobile.utils.Analytics;
import net.galderex.mobile.utils.AnalyticsEvent;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.utils.ClanFormatter;
import net.galderex.mobile.utils.ComparisonMode;
import net.galderex.mobile.utils.ImageLoader;
import net.galderex.mobile.utils.LabelFormatter;
import net.galderex.mobile.utils.LanguageUtils;
import wgn.api.utils.Logger;
import net.galderex.mobile.utils.NumberFormatter;
import net.galderex.mobile.utils.TrackedScreen;
import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountAchievements;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A pull-to-refresh fragment, so onRefresh below re-runs loadData with the cache turned off;
 * getScrollViewId tells the base class which scrolling view it works with.
 */
public class SummaryFragmentNew extends BasePullToRefreshFragment implements ProfilePage {

    /**
     * Used as the field's starting value and as the fallback when no battle type has been saved
     * under KEY_BATTLE_TYPE.
     */
    private static final BattleType DEFAULT_BATTLE_TYPE = BattleType.ALL_RANDOM;
    /**
     * Maps a chart toggle button's position to a chart type code (0 nation, 1 class, 2 tier);
     * updateChart reads it by position, and onViewCreated uses indexOfValue to find the button for
     * the saved type.
     */
    static final SparseIntArray chartTypeIds = new ChartTypeIds();
    static final SparseIntArray sortModeIds = new SortModeIds();
    /**
     * Maps a graphic toggle button's position to the value type it plots; updateGraphic uses it to
     * label and style each button, and onActivityCreated uses indexOfValue to preselect the button
     * for the saved type.
     */
    static final SparseArray<GraphicValueType> graphicValueTypeIds = new GraphicValueTypeIds();
    static final Map<GraphicValueType, GraphicValueType> graphicValueAliases = new GraphicValueAliases();
    /**
     * Formats the day-and-month labels under graph points; it is static, so all instances share
     * one formatter.
     */
    static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd.MM");
    /**
     * Both argument keys start with the class name, so they cannot collide with other keys placed
     * in the same arguments Bundle.
     */
    private static final String EXTRA_ACCOUNT_ID_KEY = SummaryFragmentNew.class.getName() + "EXTRA_ACCOUNT_ID";
    private static final String EXTRA_NICKNAME_KEY = SummaryFragmentNew.class.getName() + "EXTRA_NICKNAME";
    /**
     * Returns the same id that onViewCreated binds to scrollView, so the base class and this
     * fragment work on one view.
     */
    @Override
    protected final int getScrollViewId() {
        return R.id.scroll_view;
    }
    public g.h_2<Object> combinedRequest;
    /**
     * Horizontal strip of at most eight achievements; it is configured in onViewCreated and fed
     * dates and counters by refreshAchievements.
     */
    AchievementAdapter achievementAdapter;
    private AchievementListener achievementListener = new SummaryAchievementListener(this);

    AccountAchievements achievements;
    VehicleListAdapter vehicleAdapter;
    /**
     * Pixel size read from a dimension resource in onViewCreated; bindClan uses it for both the
     * width and the height of the requested emblem.
     */
    int clanEmblemSize;
    RecyclerView ratingsList;
    RatingsAdapter ratingsAdapter;
    RecyclerView vehicleList;
    private RatingsListener ratingsListener = new SummaryRatingsListener(this);
    /**
     * Pixel height of one vehicle row; updateVehicles multiplies it by the item count to size the
     * list, so onActivityCreated must read it before loadData can deliver vehicles.
     */
    int vehicleItemHeight;
    /**
     * Each section has three views toggled together: the content stub, a loader and an error text
     * view, kept in step by showContent, showLoading and showError.
     */
    View statisticStub;
    View achievementStub;
    View clanStub;
    View clanDivider;
    View chartStub;
    View vehicleStub;
    View ratingsStub;
    View notInRating;
    View vehicleLoading;
    private View summaryMore;
    View ratingsLoading;
    View statisticLoading;
    View achievementLoading;
    View chartLoading;
    TextView statisticFailed;
    TextView achievementFailed;
    TextView vehicleFailed;
    TextView ratingsFailed;
    TextView chartFailed;
    // Statistic graphic controls
    GraphView graphView;
    /**
     * Overwritten in onViewCreated from the saved KEY_SUMMARY_GRAPHIC_TYPE value, and written back
     * every time updateGraphic runs.
     */
    GraphicValueType graphicValueType = GraphicValueType.AVG_DAMAGE;
    ViewGroup graphicControlsLayout;
    ToggleGroup graphicControls;
    // Stats
    WotAccount account;
    /**
     * Counters keyed by day; refreshAchievements hands them to the achievement adapter together
     * with selectedDate.
     */
    Map<Date, Map<String, Integer>> dailyCounters;

    long accountId;
    // Player's graphic data
    Map<Date, SliceStatistic> sliceStatistics;
    Date selectedDate;
    NumberFormatter numberFormatter;
    private NumberFormatter floatFormatter;
    // Charts
    int chartType;
    ToggleGroup chartControls;
    /**
     * Joined with encyclopediaVehicles by vehicle id to learn each vehicle's tier, nation and
     * class; both must be set before updateVehicles or the chart methods run.
     */
    List<VehicleStatistics> vehicleStatistics;
    Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles;
    TextView statisticTitle;
    boolean initialLoad = true;
    private TextView xpValue;
    private TextView xpDelta;
    private TextView ratingValue;
    private TextView ratingDelta;
    private TextView damageValue;
    private TextView damageDelta;
    private TextView winsValue;
    private TextView winsDelta;
    private TextView battlesValue;
    private TextView battlesDelta;
    private TextView lastBattleTime;
    private TextView registrationTime;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Picks which mode statistic the header figures and deltas use; onResume restores it from
     * KEY_BATTLE_TYPE before redrawing the header.
     */
    BattleType battleType = DEFAULT_BATTLE_TYPE;
    BattleTypeMenu battleTypeMenu;
    public SlidingScrollView scrollView;
    private GraphViewNew graphViewNew;
    public View tabs;

    /**
     * Chooses which played vehicles to list, sizes the list to fit them, then redraws the win
     * chart. It reads the fragment's vehicleStatistics and encyclopediaVehicles, so both must be
     * non-null; entries without a statistic or a known vehicle are skipped in both passes.
     */
    static void updateVehicles(SummaryFragmentNew fragment) {
        List<VehicleStatistics> vehicleStatisticsList = fragment.vehicleStatistics;
        Map<Long, EncyclopediaVehicleNew> vehicles = fragment.encyclopediaVehicles;
        // First pass builds a battle-weighted tier average: each vehicle adds battles times tier
        // to tierBattlesSum and its battles to battlesSum.
        int tierBattlesSum = 0;
        int battlesSum = 0;
        for (VehicleStatistics vehicleStatistic : vehicleStatisticsList) {
            if (vehicleStatistic != null) {
                EncyclopediaVehicleNew vehicle = vehicles.get(vehicleStatistic.getVehicleId());
                BattleModeStatistic stat = vehicleStatistic.getStatistic();
                if (vehicle != null && stat != null) {
                    int tier = vehicle.getTier();
                    int battles = stat.getBattles();
                    tierBattlesSum += battles * tier;
                    battlesSum += battles;
                }
            }
        }
        // Only vehicles at most two tiers below the average played tier are shown
        int minTier = (battlesSum > 0 ? tierBattlesSum / battlesSum : 1) - 2;
        // The four lists are nested: a vehicle with 250 battles lands in all four, one with 60
        // only in played50 and played.
        List<VehicleStatistics> played200 = new ArrayList<>();
        List<VehicleStatistics> played100 = new ArrayList<>();
        List<VehicleStatistics> played50 = new ArrayList<>();
        List<VehicleStatistics> played = new ArrayList<>();
        for (VehicleStatistics vehicleStatistic : fragment.vehicleStatistics) {
            BattleModeStatistic stat = vehicleStatistic != null ? vehicleStatistic.getStatistic() : null;
            if (stat != null) {
                EncyclopediaVehicleNew vehicle = fragment.encyclopediaVehicles.get(vehicleStatistic.getVehicleId());
                if (vehicle != null) {
                    // Vehicles below minTier are dropped from every list, whatever their battle
                    // count.
                    boolean inTierRange = vehicle.getTier() >= minTier;
                    int battles = stat.getBattles();
                    if (inTierRange) {
                        if (battles > 0) {
                            played.add(vehicleStatistic);
                        }
                        if (battles >= 50) {
                            played50.add(vehicleStatistic);
                        }
                        if (battles >= 100) {
                            played100.add(vehicleStatistic);
                        }
                        if (battles >= 200) {
                            played200.add(vehicleStatistic);
                        }
                    }
                }
            }
        }
        // Prefer the highest battle threshold that still gives at least three vehicles
        if (played200.size() >= 3) {
            fragment.vehicleAdapter.setVehicles(played200);
        } else if (played100.size() >= 3) {
            fragment.vehicleAdapter.setVehicles(played100);
        } else if (played50.size() >= 3) {
            fragment.vehicleAdapter.setVehicles(played50);
        } else {
            fragment.vehicleAdapter.setVehicles(played);
        }
        // Sorting is set again after the new list is handed over, so the shown order is by wins
        // with no filter each time.
        fragment.vehicleAdapter.setSorting(VehicleSortType.WINS, VehicleFilter.ALL);
        fragment.vehicleAdapter.notifyDataSetChanged();
        int itemCount = fragment.vehicleAdapter.getItemCount();
        if (itemCount > 0) {
            // The list is given an exact height, e.g. 3 items at 72 px make 216 px, so it needs no
            // scrolling of its own inside the page.
            fragment.vehicleList.getLayoutParams().height = itemCount * fragment.vehicleItemHeight;
            showContent(fragment.vehicleStub, fragment.vehicleLoading, fragment.vehicleFailed);
        } else {
            // An empty result shows a different message for the signed-in player's own profile
            // than for another player's.
            int messageId = getProfileType(fragment.accountId) == ProfileType.OWN
                    ? R.string.no_vehicles_msg
                    : R.string.no_vehicles_other_player_msg;
            showError(fragment.vehicleStub, fragment.vehicleLoading, fragment.vehicleFailed, messageId);
        }
        // The chart is drawn from the same vehicle data, so its section is revealed here too.
        fragment.updateChart();
        showContent(fragment.chartStub, fragment.chartLoading, fragment.chartFailed);
    }

    /**
     * Logs the failure and shows a message that LabelFormatter derives from the error in place of
     * the section's content.
     */
    static void showLoadError(View content, View contentLoader, TextView errorView, Throwable error) {
        Logger.log(6, "TAG_TAG_TAG_TAG", error);
        showError(content, contentLoader, errorView, LabelFormatter.getErrorMessage(error));
    }

    /**
     * Fills the clan card: the coloured name, the member count, the share as a percentage, and the
     * emblem. It also makes the card clickable. Nothing is bound if the fragment has no activity.
     */
    static void bindClan(SummaryFragmentNew fragment, View clanView, Clan clan, float share) {
        Context activity = fragment.getActivity();
        if (activity != null) {
            // Both colours come from resources and are passed to ClanFormatter for the name's two
            // styles.
            int color = activity.getResources().getColor(R.color.default_color);
            int secondaryColor = activity.getResources().getColor(R.color.default_color_12);
            ((TextView) clanView.findViewById(R.id.clan_name))
                    .setText(ClanFormatter.formatName(activity, clan, color, secondaryColor));
            ((TextView) clanView.findViewById(R.id.clan_role))
                    .setText(ClanFormatter.formatMembersCount(activity, clan.getMembersCount(), null));
            ((TextView) clanView.findViewById(R.id.clan_days_in_clan))
                    .setText(fragment.numberFormatter.formatPercent(100.0F * share));
            ImageView emblemView = (ImageView) clanView.findViewById(R.id.clan_emblem);
            String emblemUrl = clan.getEmblems().getLarge();
            // An empty or null emblem URL falls back to the built-in no-clan image; otherwise the
            // emblem is requested at clanEmblemSize square.
            if (!TextUtils.isEmpty(emblemUrl)) {
                ImageLoader.get().a(emblemUrl).a(fragment.clanEmblemSize, fragment.clanEmblemSize).a(emblemView, null);
            } else {
                emblemView.setImageResource(R.drawable.ic_no_clan);
            }
            clanView.setOnClickListener(new ClanClickListener(fragment, clan));
        }
    }

    /**
     * Shows why the player has no rating and how far they are toward the battle threshold. It only
     * runs while the fragment is attached, because getString needs resources.
     */
    static void bindRatingsUnavailable(SummaryFragmentNew fragment, TextView messageView,
            GradientProgressIndicator progressIndicator, TextView progressView,
            RatingsType ratingType, AccountRatings ratings) {
        if (fragment.isAdded()) {
            // The message differs for the signed-in player's own profile and another player's, and
            // names the all-time period.
            messageView.setText(fragment.getString(getProfileType(fragment.accountId) == ProfileType.OWN
                    ? R.string.player_rating_unavailable
                    : R.string.other_player_rating_unavailable,
                    fragment.getString(LabelFormatter.getPeriodName(RatingsType.RatingsPeriod.ALL))));
            // The threshold comes from the filter matching the all-time period for this single
            // rating type.
            int threshold = RatingsFilter.findByPeriod(RatingsType.RatingsPeriod.ALL,
                    Arrays.asList(new RatingsType[]{ratingType})).getThreshold();
            int battlesPlayed;
            if (ratings != null) {
                // Battles played is the threshold minus battles still to play, e.g. 1000 - 250 =
                // 750; without ratings data the bar starts at 0.
                battlesPlayed = threshold - ratings.getBattlesToPlay().intValue();
            } else {
                battlesPlayed = 0;
            }
            progressIndicator.setProgress(battlesPlayed, threshold);
            progressView.setText(fragment.numberFormatter.formatProgress(battlesPlayed, threshold));
        }
    }

    static void updateSummaryMoreLink(SummaryFragmentNew fragment, String nickname) {
        fragment.setSummaryMoreLink(nickname);
    }

    /**
     * Rebuilds the history graph for the current value type and restyles its toggle buttons. It
     * does nothing until the activity, graphView and graphicControls all exist; graphicControls is
     * created only for the signed-in account in onActivityCreated.
     */
    static void updateGraphic(SummaryFragmentNew fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && fragment.graphView != null && fragment.graphicControls != null) {
            // The graph and its controls are shown only when both history slices and the account
            // are present; otherwise both are hidden, but points are still computed below.
            if (fragment.sliceStatistics != null && fragment.account != null) {
                fragment.graphView.setVisibility(View.VISIBLE);
                fragment.graphicControlsLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.graphView.setVisibility(View.GONE);
                fragment.graphicControlsLayout.setVisibility(View.GONE);
            }
            // The chosen value type is saved on every redraw, so onViewCreated restores it next
            // time.
            Prefs.saveString(AssistantApp.getAppContext(), "KEY_SUMMARY_GRAPHIC_TYPE",
                    fragment.graphicValueType.getKey());
            GraphicValueType valueType = fragment.graphicValueType;
            List<GraphPoint> points = new ArrayList<>();
            // Keys are sorted so points run from oldest to newest.
            if (fragment.sliceStatistics != null && fragment.sliceStatistics.size() > 0) {
                List<Date> dates = new ArrayList<>(fragment.sliceStatistics.keySet());
                Collections.sort(dates);
                for (int i = 0; i < dates.size(); i++) {
                    Date date = dates.get(i);
                    SliceStatistic slice = fragment.sliceStatistics.get(date);
                    GraphPoint graphPoint = new GraphPoint();
                    // Personal rating is calculated from the whole slice; every other value type
                    // is calculated from the slice's all-battles statistic.
                    graphPoint.value = valueType == GraphicValueType.PERSONAL_RATING ? valueType.calculate(slice)
                            : valueType.calculate(slice.getStatistics().getAllStatistic());
                    graphPoint.label = dayMonthFormat.format(date);
                    points.add(graphPoint);
                }
            } else if (fragment.account != null && fragment.account.getStatistics().getAllStatistic() != null) {
                // No history yet: fill the previous two weeks with the current values
                for (int i = 0; i < 14; i++) {
                    // The shift runs from 13 days down to 0 days, so filler labels cover the last
                    // two weeks up to today.
                    points.add(fragment.createGraphPoint(valueType, (14 - i - 1) * 86400000L));
                }
            }
            // The live account value is always appended as the newest point when it is available.
            if (fragment.account != null && fragment.account.getStatistics().getAllStatistic() != null) {
                points.add(fragment.createGraphPoint(valueType, 0L));
            }
            // With a single point lastIndex stays 0, which also turns labels off below.
            int size = points.size();
            int lastIndex;
            if (size > 1) {
                lastIndex = size - 1;
            } else {
                lastIndex = 0;
            }
            // At most seven points stay at step 1; larger sets use ceil(size / 7), e.g. 15 points
            // give step 3.
            fragment.graphView.setDrawableStep(size <= 7 ? 1 : (int) Math.ceil(size * 1.0F / 7.0F));
            fragment.graphView.setDrawLabels(lastIndex != 0);
            // Integer calculations are enabled only for the battles count.
            fragment.graphView.setUseIntegerForCalculations(fragment.graphicValueType == GraphicValueType.BATTLES);
            fragment.graphView.setPoints(lastIndex, points);
            List<View> buttons = fragment.graphicControls.buttons;
            // The button whose mapped type is the current one gets the first text style, and all
            // others get the second.
            for (int i = 0; i < buttons.size(); i++) {
                TextView button = (TextView) buttons.get(i);
                button.setTextAppearance(activity,
                        graphicValueTypeIds.get(i) == fragment.graphicValueType ? R.style.DefaultTextAppearance21
                        : R.style.DefaultTextAppearance30);
                button.setText(LabelFormatter.getGraphicValueName(graphicValueTypeIds.get(i)));
            }
        }
    }

    /**
     * Stores the account id and nickname in the arguments Bundle; onViewCreated reads them back,
     * so instances should be created here.
     */
    public static SummaryFragmentNew newInstance(long accountId, String nickname) {
        SummaryFragmentNew f = new SummaryFragmentNew();
        Bundle args = new Bundle();
        args.putLong(EXTRA_ACCOUNT_ID_KEY, accountId);
        args.putString(EXTRA_NICKNAME_KEY, nickname);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_summary_new, container, false);
    }

    /**
     * Runs on every resume: rebinds the battle-type title and its menu, restores the saved battle
     * type and chart type, and redraws the header and chart with them.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            statisticTitle.setOnClickListener(new StatisticTitleClickListener(this));
            // The saved battle type id is read on each resume, with ALL_RANDOM's id as the
            // default.
            battleType = BattleType.fromId(
                    Prefs.loadInt(activity, "KEY_BATTLE_TYPE", DEFAULT_BATTLE_TYPE.id));
            updateHeaderStats();
            statisticTitle.setText(LabelFormatter.getBattleTypeName(battleType));
            // A new menu with seven battle types is built on every resume, and its listener is
            // pointed at this fragment.
            battleTypeMenu = new BattleTypeMenu(activity, statisticTitle);
            battleTypeMenu.addItem(R.id.all, R.string.battle_type_random_company);
            battleTypeMenu.addItem(R.id.clan, R.string.battle_type_clan);
            battleTypeMenu.addItem(R.id.company, R.string.battle_type_company);
            battleTypeMenu.addItem(R.id.team, R.string.battle_type_team);
            battleTypeMenu.addItem(R.id.ladder_team, R.string.battle_type_ladder);
            battleTypeMenu.addItem(R.id.stronghold_defense, R.string.battle_type_stronghold_defense);
            battleTypeMenu.addItem(R.id.stronghold_skirmish, R.string.battle_type_stronghold_skirmish);
            battleTypeMenu.selectionListener = new BattleTypeSelectionListener(this);
        }
        // Reloaded here as well as in onViewCreated, so a chart type saved by another instance is
        // applied on return.
        chartType = Prefs.loadInt(AssistantApp.getAppContext(), "KEY_CHART_TYPE", 0);
        updateChart();
    }

    /**
     * With an empty or null nickname no listener is attached, so the link does nothing.
     */
    private void setSummaryMoreLink(final String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            summaryMore.setOnClickListener(new SummaryMoreClickListener(this, nickname));
        }
    }

    /**
     * Binds every section's views, puts all of them into their loading state, and builds the three
     * list adapters; no data is requested yet.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context is used for formatters and adapters, so they do not hold on to
        // the activity.
        Context context = view.getContext().getApplicationContext();
        numberFormatter = new NumberFormatter(context);
        floatFormatter = new ChartNumberFormatter(this, context);

        // Reads the values stored by newInstance; without those arguments getArguments() would
        // return null here.
        accountId = getArguments().getLong(EXTRA_ACCOUNT_ID_KEY);
        String nickname = getArguments().getString(EXTRA_NICKNAME_KEY);
        statisticTitle = (TextView) view.findViewById(R.id.statistic_title);
        statisticStub = view.findViewById(R.id.statistic_stub);
        statisticLoading = view.findViewById(R.id.statistic_loading);
        statisticFailed = (TextView) view.findViewById(R.id.statistic_failed);
        // Each section starts in its loading state until its request finishes.
        showLoading(statisticStub, statisticLoading, statisticFailed);
        summaryMore = view.findViewById(R.id.summary_more);
        setSummaryMoreLink(nickname);
        View moreButtonView = view.findViewById(R.id.infographic_more);
        moreButtonView.setOnClickListener(new InfographicMoreClickListener(this));
        moreButtonView = view.findViewById(R.id.achievement_more);
        moreButtonView.setOnClickListener(new AchievementMoreClickListener(this));
        moreButtonView = view.findViewById(R.id.vehicle_more);
        moreButtonView.setOnClickListener(new VehicleMoreClickListener(this));
        moreButtonView = view.findViewById(R.id.rating_more);
        moreButtonView.setOnClickListener(new RatingMoreClickListener(this));
        achievementStub = view.findViewById(R.id.achievement_stub);
        achievementLoading = view.findViewById(R.id.achievement_loading);
        achievementFailed = (TextView) view.findViewById(R.id.achievement_failed);
        showLoading(achievementStub, achievementLoading, achievementFailed);
        vehicleStub = view.findViewById(R.id.vehicle_stub);
        vehicleLoading = view.findViewById(R.id.vehicle_loading);
        vehicleFailed = (TextView) view.findViewById(R.id.vehicle_failed);
        showLoading(vehicleStub, vehicleLoading, vehicleFailed);
        ratingsStub = view.findViewById(R.id.ratings_stub);
        ratingsLoading = view.findViewById(R.id.ratings_loading);
        ratingsFailed = (TextView) view.findViewById(R.id.ratings_failed);
        // The not-in-rating notice and the clan block start hidden and are shown only by later
        // results.
        notInRating = view.findViewById(R.id.not_in_rating);
        notInRating.setVisibility(View.GONE);
        showLoading(ratingsStub, ratingsLoading, ratingsFailed);
        chartStub = view.findViewById(R.id.chart_stub);
        chartLoading = view.findViewById(R.id.chart_loading);
        chartFailed = (TextView) view.findViewById(R.id.chart_failed);
        showLoading(chartStub, chartLoading, chartFailed);
        clanStub = view.findViewById(R.id.clan_stub);
        clanDivider = view.findViewById(R.id.clan_divider);
        clanStub.setVisibility(View.GONE);
        clanDivider.setVisibility(View.GONE);

        scrollView = (SlidingScrollView) view.findViewById(R.id.scroll_view);

        vehicleStub = view.findViewById(R.id.vehicle_stub);
        // Header value and delta views live inside the statistic stub, so they are looked up there
        // rather than from the root view.
        View statisticView = this.statisticStub;
        battlesValue = (TextView) statisticView.findViewById(R.id.battles_value);
        battlesDelta = (TextView) statisticView.findViewById(R.id.battles_delta);
        winsValue = (TextView) statisticView.findViewById(R.id.wins_value);
        winsDelta = (TextView) statisticView.findViewById(R.id.wins_delta);
        damageValue = (TextView) statisticView.findViewById(R.id.damage_value);
        damageDelta = (TextView) statisticView.findViewById(R.id.damage_delta);
        xpValue = (TextView) statisticView.findViewById(R.id.xp_value);
        xpDelta = (TextView) statisticView.findViewById(R.id.xp_delta);
        ratingValue = (TextView) statisticView.findViewById(R.id.pr_value);
        ratingDelta = (TextView) statisticView.findViewById(R.id.pr_delta);
        lastBattleTime = (TextView) statisticView.findViewById(R.id.last_battle_time);
        registrationTime = (TextView) statisticView.findViewById(R.id.registration_time);

        chartType = Prefs.loadInt(AssistantApp.getAppContext(), "KEY_CHART_TYPE", 0);

        // The toggle group is attached to its layout and given a listener before select, so the
        // saved chart type's button can be found by index.
        chartControls = new ToggleGroup();
        chartControls.attach((ViewGroup) view.findViewById(R.id.chart_controls_layout));
        chartControls.listener = new ChartTypeChangeListener(this);

        graphViewNew = (GraphViewNew) view.findViewById(R.id.graph_view);

        graphViewNew.setOnClickListener(new ChartClickListener(this));

        // indexOfValue turns the saved type back into a button position; an unknown type gives -1.
        chartControls.select(chartTypeIds.indexOfValue(chartType));

        graphView = (GraphView) view.findViewById(R.id.graphic);
        // The saved graphic value type defaults to personal rating when none is stored.
        graphicValueType = GraphicValueType.from(
                Prefs.loadString(AssistantApp.getAppContext(), "KEY_SUMMARY_GRAPHIC_TYPE", GraphicValueType.PERSONAL_RATING.getKey()));
        graphicControlsLayout = (ViewGroup) view.findViewById(R.id.graphic_controls_layout);

        graphView.setOnClickListener(new GraphicClickListener(this));

        clanEmblemSize = (int) context.getResources().getDimension(R.dimen.profile_summary_clan_emblem_size);
        achievementAdapter = new AchievementAdapter(context,
                ImageLoader.get(), AchievementsMode.PLAYER, achievementListener);
        // The summary shows at most eight achievements, without titles, counters or spacing.
        achievementAdapter.maxItems = 8;
        AchievementConfig achievementConfig = new AchievementConfig();
        achievementConfig.showTitle = false;
        achievementConfig.showCounter = false;
        achievementConfig.spacing = 0;
        achievementAdapter.config = achievementConfig;

        ratingsAdapter = new RatingsAdapter(context, ratingsListener);
        RatingsItemConfig ratingsItemConfig = new RatingsItemConfig();
        ratingsItemConfig.layoutId = R.layout.list_item_account_ratings_summary;
        ratingsAdapter.itemConfig = ratingsItemConfig;
        // Vehicles are sorted by wins, shown without a footer and capped at three rows.
        vehicleAdapter = new VehicleListAdapter(context, accountId, true);
        vehicleAdapter.setSorting(VehicleSortType.WINS, VehicleFilter.ALL);
        vehicleAdapter.showFooter = false;
        vehicleAdapter.maxItems = 3;
        VehicleItemConfig vehicleItemConfig = new VehicleItemConfig();
        vehicleItemConfig.layoutId = R.layout.list_item_profile_vehicle_summary;
        vehicleAdapter.itemConfig = vehicleItemConfig;
        vehicleAdapter.clickListener = new VehicleClickListener(this);
        // Achievements scroll sideways; ratings and vehicles are vertical lists.
        LinearLayoutManager achievementLayoutManager = new LinearLayoutManager(context);
        achievementLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView achievementList = (RecyclerView) achievementStub.findViewById(R.id.achievement_list);
        achievementList.setLayoutManager(achievementLayoutManager);
        achievementList.setAdapter(achievementAdapter);
        LinearLayoutManager ratingsLayoutManager = new LinearLayoutManager(context);
        ratingsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ratingsList = (RecyclerView) ratingsStub.findViewById(R.id.ratings_list);
        ratingsList.setLayoutManager(ratingsLayoutManager);
        LinearLayoutManager vehicleLayoutManager = new LinearLayoutManager(context);
        vehicleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehicleList = (RecyclerView) vehicleStub.findViewById(R.id.vehicle_list);
        vehicleList.setLayoutManager(vehicleLayoutManager);
        vehicleList.setAdapter(vehicleAdapter);
    }

    /**
     * Builds one point from the live account, labelled with today's date minus shiftMillis, e.g. a
     * shift of 86400000 labels it with yesterday. Returns null when the account or its all-battles
     * statistic is missing; updateGraphic checks the same condition before calling.
     */
    private GraphPoint createGraphPoint(GraphicValueType graphicValueType, long shiftMillis) {
        GraphPoint graphPoint = null;
        if (account != null && account.getStatistics().getAllStatistic() != null) {
            Date today = new Date();
            graphPoint = new GraphPoint();
            graphPoint.value = graphicValueType == GraphicValueType.PERSONAL_RATING ?
                    graphicValueType.calculate(account) : graphicValueType.calculate(account.getStatistics().getAllStatistic());
            graphPoint.label = dayMonthFormat.format(new Date(today.getTime() - shiftMillis));
        }
        return graphPoint;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        scrollView.startAnimation(false, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        scrollView.cancelAnimations();
    }

    /**
     * Manual refresh bypasses the cache, unlike the first load in onActivityCreated, and then
     * sends ProfileFragment's update intent through the local broadcast manager.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();

        Activity activity = getActivity();
        if (activity != null) {
            loadData(false);

            // Update statistics.
            LocalBroadcastManager.getInstance(activity
                    .getApplicationContext())
                    .a(ProfileFragment.createUpdateIntent());
        }
    }

    /**
     * Показать контент
     *
     * @param content       показываемый контент
     * @param contentLoader лоадер с контентом
     * @param errorView     ошибка загрузки
     */
    static void showContent(View content, View contentLoader, TextView errorView) {
        content.setVisibility(View.VISIBLE);
        contentLoader.setVisibility(View.GONE);
        // The loader's animations stop once it is hidden, so a hidden LoadingView is not left
        // animating.
        if (contentLoader instanceof LoadingView) {
            ((LoadingView) contentLoader).cancelAnimations();
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * Показать загрузчик контента загрузки
     *
     * @param content       показываемый контент
     * @param contentLoader лоадер с контентом
     * @param errorView     ошибка загрузки
     */
    private static void showLoading(View content, View contentLoader, TextView errorView) {
        content.setVisibility(View.GONE);
        contentLoader.setVisibility(View.VISIBLE);
        // Only a LoadingView is animated; any other loader view is just made visible.
        if (contentLoader instanceof LoadingView) {
            ((LoadingView) contentLoader).startAnimations();
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * Показать текст ошибки загрузки
     *
     * @param content       показываемый контент
     * @param contentLoader лоадер с контентом
     * @param errorView     ошибка загрузки
     * @param errorTextId   текст ошибки
     */
    static void showError(View content, View contentLoader, TextView errorView, int errorTextId) {
        content.setVisibility(View.GONE);
        contentLoader.setVisibility(View.GONE);
        // The error text is replaced with the given string resource each time, so a later error
        // overwrites an earlier one.
        if (contentLoader instanceof LoadingView) {
            ((LoadingView) contentLoader).cancelAnimations();
        }
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorTextId);
    }

    /**
     * Starts data loading once the activity exists, and decides whether the history graph's
     * controls are offered.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scrollView.installScrollListener();
        scrollView.setTabs(tabs);
        // The refresh offset is set only from Ice Cream Sandwich onward, as action bar height plus
        // the refresh distance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setRefreshOffset(getResources().getDimensionPixelSize(R.dimen.action_bar_height) +
                    getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));
        }
        // Read before loadData so that updateVehicles can size the vehicle list when results
        // arrive.
        vehicleItemHeight = getResources().getDimensionPixelSize(R.dimen.vehicle_item_height);
        // The first load allows cached data; onRefresh loads again without it.
        loadData(true);
        // Only the signed-in account gets graphic toggle buttons; another player's profile hides
        // the graph and its controls.
        if (accountId == SelectedAccountStore.getInstance().getAccountId(getActivity())) {
            if (graphicControlsLayout != null) {
                graphicControls = new ToggleGroup();
                graphicControls.attach(graphicControlsLayout);
                graphicControls.listener = new GraphicTypeChangeListener(this);
                graphicControls.select(graphicValueTypeIds.indexOfValue(graphicValueType));
            }
        } else if (graphicControlsLayout != null && graphView != null) {
            graphicControlsLayout.setVisibility(View.GONE);
            graphView.setVisibility(View.GONE);
        }
    }

    /**
     * Load data.
     *
     * @param useCache Use cached data if available.
     */
    private void loadData(final boolean useCache) {
        final Activity activity = getActivity();
        if (activity != null) {
            // Player
            final Context applicationContext = activity.getApplicationContext();
            // The account request is asked for this one account id; AccountLoadedAction receives
            // the result.
            addSubscription(ApiRequestBuilder.create(applicationContext)
                    .cache(useCache)
                    .asPlayer()
                    .retrieveAccount(Arrays.asList(this.accountId))
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .c(new AccountExtractor(this))
                    .a(new AccountLoadedAction(this), new AccountErrorAction(this)));
            // Two achievement requests, the encyclopedia list and this player's achievements, are
            // shaped by their named helper classes and merged by AchievementsCombiner before one
            // result reaches AchievementsLoadedAction.
            addSubscription(g.h_2.a(
                    ApiRequestBuilder.create(applicationContext)
                            .language(LanguageUtils.getLanguage())
                            .logger(new EncyclopediaAchievementsLogger())
                            .cache(useCache)
                            .asPlayer()
                            .retrieveEncyclopediaAchievements()
                            .getData()
                            .b(new EncyclopediaAchievementsMapper(this))
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()),
                    ApiRequestBuilder.create(applicationContext)
                            .language(LanguageUtils.getLanguage())
                            .logger(new PlayerAchievementsLogger())
                            .cache(useCache)
                            .asPlayer()
                            .retrievePlayerAchievements(Arrays.asList(this.accountId))
                            .getData()
                            .c(new PlayerAchievementsExtractor(this))
                            .b(new PlayerAchievementsMapper(this))
                            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()),
                    new AchievementsCombiner(this))
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AchievementsLoadedAction(this), new AchievementsErrorAction(this)));
            // Clan info
            addSubscription(ApiRequestBuilder.create(applicationContext)
                    .language(LanguageUtils.getLanguage())
                    .logger(new ClanMembershipLogger())
                    .cache(useCache)
                    .asClan()
                    .retrieveClanMembershipInfo(Arrays.asList(this.accountId))
                    .getData()
                    .c(new ClanMembershipExtractor(this))
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .a(new ClanLoadedAction(this), new ClanErrorAction(this)));
            // Ratings
            ArrayList<RatingsType.RankField> fieldsList = new ArrayList<>();
            fieldsList.add(RatingsType.RankField.GLOBAL_RATING);
            fieldsList.add(RatingsType.RankField.WINS_RATIO);
            fieldsList.add(RatingsType.RankField.XP_AVG);
            RatingsType ratingType = new RatingsType();
            ratingType.setPeriod(RatingsType.RatingsPeriod.ALL);
            ratingType.setRankFields(fieldsList);
            ratingType.setThreshold(1000);
            addSubscription(ApiRequestBuilder.create(applicationContext)
                    .language(LanguageUtils.getLanguage())
                    .logger(new AccountRatingsLogger())
                    .cache(useCache)
                    .asPlayer()
                    .retrieveAccountsRatings(Arrays.asList(this.accountId), ratingType, null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RatingsLoadedAction(this, ratingType), new RatingsErrorAction(this)));
            // Statistics for chart
            final long finalAccountId = accountId;
            // Only mastery mark, vehicle id, wins and battles are requested, which is all that
            // updateVehicles and the charts read from each vehicle statistic.
            g.h_2 achievementsApiRequest = ApiRequestBuilder.create(applicationContext)
                    .language(LanguageUtils.getLanguage())
                    .fields(Arrays.asList("mark_of_mastery", "tank_id",
                            "statistics.wins", "statistics.battles"))
                    .logger(new PlayerVehiclesLogger())
                    .cache(useCache)
                    .asPlayer()
                    .retrieveVehicles(Arrays.asList(finalAccountId))
                    .getData()
                    .b(new VehiclesMapper(this, finalAccountId))
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
            // Daily statistics for graphic
            final g.h_2 dailyCountersRequest = createStatisticsRequest()
                    .b(new StatisticsSlicesMapper(this))
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
            // The signed-in player's profile combines three sources through OwnStatisticsCombiner;
            // another player's profile combines only vehicles and daily statistics through
            // PlayerStatisticsCombiner.
            if (getProfileType(finalAccountId) == ProfileType.OWN) {
                addSubscription(g.d.e.r.a(new g.h_2[]{
                        combinedRequest,
                        achievementsApiRequest,
                        dailyCountersRequest})
                        .a(new g.d.a.ci(new OwnStatisticsCombiner(this))) // Combine results
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new OwnStatisticsLoadedAction(this), new OwnStatisticsErrorAction(this)));
            } else {
                addSubscription(g.h_2.a(achievementsApiRequest,
                        dailyCountersRequest,
                        new PlayerStatisticsCombiner(this)) // Combine results
                        .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PlayerStatisticsLoadedAction(this), new PlayerStatisticsErrorAction(this)));
            }
        }
    }

    /**
     * OWN when the id equals the account currently selected in SelectedAccountStore, otherwise
     * ANOTHER.
     */
    public static ProfileType getProfileType(long accountId) {
        return accountId == SelectedAccountStore.getInstance().getAccountId(AssistantApp.getAppContext())
                ? ProfileType.OWN
                : ProfileType.ANOTHER;
    }

    /**
     * Hands the selected date and daily counters to the achievement adapter. It does nothing
     * unless the adapter, selectedDate and dailyCounters are all set.
     */
    public final void refreshAchievements() {
        if (achievementAdapter != null &&
                selectedDate != null && dailyCounters != null) {
            achievementAdapter.selectedDate = selectedDate;
            // If the adapter already holds counters, it is refreshed once with the new date before
            // its counters are swapped; it is then refreshed again with the new counters.
            if (achievementAdapter.dailyCounters != null) {
                achievementAdapter.refresh();
            }
            achievementAdapter.pendingCounters = null;
            achievementAdapter.dailyCounters = dailyCounters;
            achievementAdapter.refresh();
            achievementAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the change between the snapshot at selectedDate and the live account for the five
     * header figures. It is skipped until history slices exist.
     */
    final void updateDeltas() {
        if (sliceStatistics != null) {
            // A selectedDate missing from the map yields null, and formatDelta then returns empty
            // text for every field.
            SliceStatistic first = sliceStatistics.get(selectedDate);
            battlesDelta.setText(formatDelta(first, account, R.string.battles_participated));
            winsDelta.setText(formatDelta(first, account, R.string.total_victories));
            damageDelta.setText(formatDelta(first, account, R.string.damage_caused));
            xpDelta.setText(formatDelta(first, account, R.string.total_experience));
            ratingDelta.setText(formatDelta(first, account, R.string.personal_rating_long));
        }
    }

    /**
     * Fills the five header values for the current battle type, plus the last-battle and
     * registration lines; each line is hidden when its timestamp is missing or not positive.
     */
    final void updateStatsTexts() {
        Activity activity = getActivity();
        if (activity != null) {
            Context context = activity.getApplicationContext();
            battlesValue.setText(formatValue(account, R.string.battles_participated));
            winsValue.setText(formatValue(account, R.string.total_victories));
            damageValue.setText(formatValue(account, R.string.damage_caused));
            xpValue.setText(formatValue(account, R.string.total_experience));
            ratingValue.setText(formatValue(account, R.string.personal_rating_long));
            // The API gives seconds, so the value is multiplied by a thousand to get milliseconds
            // for Date.
            if (account != null && account.getLogoutAt() > 0) {
                Calendar today = Calendar.getInstance();
                int currentYear = today.get(Calendar.YEAR);
                Date lastBattleDate = new Date(account.getLogoutAt() * DateUtils.SECOND_IN_MILLIS);
                String timelineAtTime = context.getString(R.string.players_timeline_at);
                today.setTime(lastBattleDate);
                // The year is dropped from the date when the last battle was in the current year.
                boolean lastBattleInThisYear = currentYear == today.get(Calendar.YEAR);
                String formattedDate = lastBattleInThisYear ?
                        shortDateFormat.format(lastBattleDate) :
                        dateFormat.format(lastBattleDate);
                lastBattleTime.setVisibility(View.VISIBLE);
                lastBattleTime.setText(formattedDate + ", " + timelineAtTime + " " + timeFormat.format(lastBattleDate));
            } else {
                lastBattleTime.setVisibility(View.GONE);
            }
            if (account != null && account.getCreatedAt() > 0) {
                Date date = new Date(account.getCreatedAt() * DateUtils.SECOND_IN_MILLIS);
                registrationTime.setVisibility(View.VISIBLE);
                registrationTime.setText(context.getString(R.string.account_created_msg) + " " + fullDateFormat.format(date));
            } else {
                registrationTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats the change for one figure, chosen by its string resource id, between the live
     * account and an earlier snapshot, both read for the current battle type. Returns empty text
     * when either side is missing or the id is not handled.
     */
    private CharSequence formatDelta(SliceStatistic sliceStatistic, WotAccount accountInfo, int resourceId) {
        CharSequence result = "";
        if (accountInfo != null && sliceStatistic != null) {
            BattleModeStatistic sliceBattleTypeStat = sliceStatistic != null ? SummaryFragmentNew.getSliceModeStatistic(sliceStatistic, battleType) : null;
            BattleModeStatistic accountBattleTypeStat = accountInfo != null ? getAccountModeStatistic(accountInfo, battleType) : null;
            if (sliceBattleTypeStat != null && accountBattleTypeStat != null) {
                switch (resourceId) {
                    case R.string.avg_damage_assisted:
                        result = numberFormatter.formatAverageDelta(accountBattleTypeStat.getAvgDamageAssisted(), sliceBattleTypeStat.getAvgDamageAssisted());
                        break;
                    case R.string.avg_damage_assisted_radio:
                        result = numberFormatter.formatAverageDelta(accountBattleTypeStat.getAvgDamageAssistedRadio(), sliceBattleTypeStat.getAvgDamageAssistedRadio());
                        break;
                    case R.string.avg_damage_assisted_track:
                        result = numberFormatter.formatAverageDelta(accountBattleTypeStat.getAvgDamageAssistedTrack(), sliceBattleTypeStat.getAvgDamageAssistedTrack());
                        break;
                    case R.string.avg_damage_blocked:
                        result = numberFormatter.formatAverageDelta(accountBattleTypeStat.getAvgDamageBlocked(), sliceBattleTypeStat.getAvgDamageBlocked());
                        break;
                    case R.string.battles_participated:
                        // Battles, maximum XP and personal rating are compared as plain numbers;
                        // most other figures are compared per battle or as ratios using both
                        // sides' battle counts.
                        result = numberFormatter.formatNumberDelta(accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), true);
                        break;
                    case R.string.battles_survived:
                        result = numberFormatter.formatRatioDelta(accountBattleTypeStat.getSurvivedBattles(),
                                sliceBattleTypeStat.getSurvivedBattles(), accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), ComparisonMode.NONE);
                        break;
                    case R.string.hit_ratio:
                        result = numberFormatter.formatPercentDelta(accountBattleTypeStat.getHitsPercents(), sliceBattleTypeStat.getHitsPercents(), true);
                        break;
                    case R.string.total_experience:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getXp(), sliceBattleTypeStat.getXp(), accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.piercings_shots_ratio:
                        // A share of zero is used when there were no shots, e.g. 300 piercings
                        // over 400 shots gives 0.75.
                        float piercingCurrent = accountBattleTypeStat.getShots() == 0 ? 0 : (float) accountBattleTypeStat.getPiercings() * 1f / accountBattleTypeStat.getShots();
                        float piercingInitial = sliceBattleTypeStat.getShots() == 0 ? 0 : (float) sliceBattleTypeStat.getPiercings() * 1f / sliceBattleTypeStat.getShots();
                        result = numberFormatter.formatShareDelta(piercingCurrent, piercingInitial);
                        break;
                    case R.string.maxxp_per_battle:
                        // Maximum XP and personal rating come from the whole account and snapshot,
                        // not from the selected battle type's statistic.
                        result = numberFormatter.formatNumberDelta(accountInfo.getStatistics().getMaxXp(), sliceStatistic.getStatistics().getMaxXp(), true);
                        break;
                    case R.string.personal_rating_long:
                        result = numberFormatter.formatNumberDelta(accountInfo.getGlobalRating(), sliceStatistic.getGlobalRating(), true);
                        break;
                    case R.string.total_victories:
                        result = numberFormatter.formatRatioDelta(accountBattleTypeStat.getWins(), sliceBattleTypeStat.getWins(), accountBattleTypeStat.getBattles(),
                                sliceBattleTypeStat.getBattles(), ComparisonMode.NONE);
                        break;
                    case R.string.total_destroyed:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getFrags(), sliceBattleTypeStat.getFrags(),
                                accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.total_detected:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getSpotted(), sliceBattleTypeStat.getSpotted(),
                                accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.capture_points:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getCapturePoints(), sliceBattleTypeStat.getCapturePoints(),
                                accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.defense_points:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getDroppedCapturePoints(), sliceBattleTypeStat.getDroppedCapturePoints(),
                                accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.damage_caused:
                        result = numberFormatter.formatPerBattleDelta(accountBattleTypeStat.getDamageDealt(), sliceBattleTypeStat.getDamageDealt(),
                                accountBattleTypeStat.getBattles(), sliceBattleTypeStat.getBattles(), false);
                        break;
                    case R.string.tanking_factor:
                        result = numberFormatter.formatAverageDelta(accountBattleTypeStat.getTankingFactor(), sliceBattleTypeStat.getTankingFactor());
                        break;
                }
            }
        }
        return result;
    }

    /**
     * Formats the live value for one figure, chosen by its string resource id, from the current
     * battle type's statistic. A null account gives empty text, a missing mode statistic gives a
     * dash placeholder, and an unhandled id gives empty text.
     */
    private CharSequence formatValue(WotAccount accountInfo, int resourceId) {
        CharSequence result = "";
        if (accountInfo == null) {
            return result;
        }

        BattleModeStatistic battleTypeStat = SummaryFragmentNew.getAccountModeStatistic(accountInfo, battleType);

        if (battleTypeStat == null) {
            result = numberFormatter.formatPlaceholder("—");
        } else {
            switch (resourceId) {
                case R.string.battles_participated:
                    result = numberFormatter.formatInteger(battleTypeStat.getBattles(), true);
                    break;
                case R.string.battles_survived:
                    result = numberFormatter.formatRatio(battleTypeStat.getSurvivedBattles(),
                            battleTypeStat.getBattles(), ComparisonMode.NONE);
                    break;
                case R.string.damage_caused:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getDamageDealt(), battleTypeStat.getBattles(), false);
                    break;
                case R.string.capture_points:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getCapturePoints(), battleTypeStat.getBattles(), true);
                    break;
                case R.string.defense_points:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getDroppedCapturePoints(), battleTypeStat.getBattles(), true);
                    break;
                case R.string.total_detected:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getSpotted(), battleTypeStat.getBattles(), true);
                    break;
                case R.string.total_destroyed:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getFrags(), battleTypeStat.getBattles(), true);
                    break;
                case R.string.hit_ratio:
                    result = numberFormatter.formatPercentValue(battleTypeStat.getHitsPercents());
                    break;
                case R.string.total_victories:
                    result = numberFormatter.formatRatio(battleTypeStat.getWins(), battleTypeStat.getBattles(), ComparisonMode.NONE);
                    break;
                case R.string.total_experience:
                    result = numberFormatter.formatPerBattle(battleTypeStat.getXp(), battleTypeStat.getBattles(), false);
                    break;
                case R.string.personal_rating_long:
                    result = numberFormatter.formatInteger(accountInfo.getGlobalRating(), true);
                    break;
                case R.string.piercings_shots_ratio:
                    result = numberFormatter.formatShare(battleTypeStat.getPiercings(), battleTypeStat.getShots());
                    break;
                case R.string.tanking_factor:
                    result = numberFormatter.formatDecimal(battleTypeStat.getTankingFactor(), false);
                    break;
                case R.string.maxxp_per_battle:
                    result = numberFormatter.formatInteger(accountInfo.getStatistics().getMaxXp(), true);
                    break;
                case R.string.avg_damage_assisted:
                    result = numberFormatter.formatDecimal(battleTypeStat.getAvgDamageAssisted(), false);
                    break;
                case R.string.avg_damage_assisted_radio:
                    result = numberFormatter.formatDecimal(battleTypeStat.getAvgDamageAssistedRadio(), false);
                    break;
                case R.string.avg_damage_assisted_track:
                    result = numberFormatter.formatDecimal(battleTypeStat.getAvgDamageAssistedTrack(), false);
                    break;
                case R.string.avg_damage_blocked:
                    result = numberFormatter.formatDecimal(battleTypeStat.getAvgDamageBlocked(), false);
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the account's statistic for a battle mode. If that mode's statistic is null, the
     * missing returns let the switch fall through to the next case, so the first non-null
     * statistic in the listed order from the requested mode onward is returned. For example, CLAN
     * with no clan statistic yields the company statistic if present. Null inputs and unlisted
     * modes give null.
     */
    public static BattleModeStatistic getAccountModeStatistic(WotAccount account, BattleType mode) {
        if (account == null || mode == null) {
            return null;
        }

        // The default label is written first, but Java matches case labels regardless of their
        // position, so only modes without a case reach it.
        switch (mode) {
            default:
                return null;
            case ALL_RANDOM:
                if (account.getStatistics().getAllStatistic() != null) {
                    return account.getStatistics().getAllStatistic();
                }
            case CLAN:
                if (account.getStatistics().getClanStatistic() != null) {
                    return account.getStatistics().getClanStatistic();
                }
            case COMPANY:
                if (account.getStatistics().getCompanyStatistic() != null) {
                    return account.getStatistics().getCompanyStatistic();
                }
            case TEAM:
                if (account.getStatistics().getTeamStatistic() != null) {
                    return account.getStatistics().getTeamStatistic();
                }
            case LADDER_TEAM:
                if (account.getStatistics().getLadderTeamStatistic() != null) {
                    return account.getStatistics().getLadderTeamStatistic();
                }
            case STRONGHOLD_DEFENSE:
                if (account.getStatistics().getStrongholdDefenseStatistic() != null) {
                    return account.getStatistics().getStrongholdDefenseStatistic();
                }
            case STRONGHOLD_SKIRMISH:
                if (account.getStatistics().getStrongholdSkirmishStatistic() != null) {
                    return account.getStatistics().getStrongholdSkirmishStatistic();
                }
        }
        return null;
    }

    /**
     * Same lookup and fall-through order as getAccountModeStatistic, applied to a stored snapshot
     * instead of the live account.
     */
    public static BattleModeStatistic getSliceModeStatistic(SliceStatistic slice, BattleType mode) {
        if (slice == null || mode == null) {
            return null;
        }

        switch (mode) {
            default:
                return null;
            case ALL_RANDOM:
                if (slice.getStatistics().getAllStatistic() != null) {
                    return slice.getStatistics().getAllStatistic();
                }
            case CLAN:
                if (slice.getStatistics().getClanStatistic() != null) {
                    return slice.getStatistics().getClanStatistic();
                }
            case COMPANY:
                if (slice.getStatistics().getCompanyStatistic() != null) {
                    return slice.getStatistics().getCompanyStatistic();
                }
            case TEAM:
                if (slice.getStatistics().getTeamStatistic() != null) {
                    return slice.getStatistics().getTeamStatistic();
                }
            case LADDER_TEAM:
                if (slice.getStatistics().getLadderTeamStatistic() != null) {
                    return slice.getStatistics().getLadderTeamStatistic();
                }
            case STRONGHOLD_DEFENSE:
                if (slice.getStatistics().getStrongholdDefenseStatistic() != null) {
                    return slice.getStatistics().getStrongholdDefenseStatistic();
                }
            case STRONGHOLD_SKIRMISH:
                if (slice.getStatistics().getStrongholdSkirmishStatistic() != null) {
                    return slice.getStatistics().getStrongholdSkirmishStatistic();
                }
        }
        return null;
    }

    /**
     * Sums battles and wins per nation across all vehicle statistics and draws each nation's win
     * percentage. Vehicles missing from the encyclopedia map or lacking a statistic are skipped.
     */
    private void updateNationChart() {
        List<VehicleStatistics> vehicleStatisticsList = vehicleStatistics;
        Map<Long, EncyclopediaVehicleNew> vehicles = encyclopediaVehicles;
        List<ChartEntry> graphValues = new ArrayList<>();
        Map<VehicleNation, Integer> battlesSum = new HashMap<>();
        Map<VehicleNation, Integer> winsSum = new HashMap<>();
        if (vehicleStatisticsList != null) {
            for (VehicleStatistics vehicleStatistic : vehicleStatisticsList) {
                EncyclopediaVehicleNew vehicle = vehicles.get(vehicleStatistic.getVehicleId());
                BattleModeStatistic stat = vehicleStatistic.getStatistic();
                if (vehicle != null && stat != null) {
                    VehicleNation nation = vehicle.getNation();
                    int battles = battlesSum.containsKey(nation) ? battlesSum.get(nation) : 0;
                    int wins = winsSum.containsKey(nation) ? winsSum.get(nation) : 0;
                    battlesSum.put(nation, battles + stat.getBattles());
                    winsSum.put(nation, wins + stat.getWins());
                }
            }
        }
        // Every nation in VehicleNation gets an entry, in enum order, so nations with no battles
        // still appear at 0.
        for (VehicleNation nation : VehicleNation.values()) {
            int battles = battlesSum.containsKey(nation) ? battlesSum.get(nation) : 0;
            int wins = winsSum.containsKey(nation) ? winsSum.get(nation) : 0;
            // Win percentage with a guard for zero battles, e.g. 60 wins in 120 battles gives
            // 50.0.
            float percent = battles != 0 ? (float) wins * 100f / battles : 0;
            graphValues.add(new ChartEntry(percent, floatFormatter.formatDecimal(percent, false).toString(), LabelFormatter.getNationName(nation)));
        }
        graphViewNew.setValues(graphValues);
    }

    /**
     * Same summing as the nation chart, keyed by tier; only tiers 1 to 10 are charted, so any
     * other tier value is counted but never drawn.
     */
    private void updateTierChart() {
        List<VehicleStatistics> vehicleStatisticsList = vehicleStatistics;
        Map<Long, EncyclopediaVehicleNew> vehicles = encyclopediaVehicles;
        List<ChartEntry> graphValues = new ArrayList<>();
        Map<Integer, Integer> battlesSum = new HashMap<>();
        Map<Integer, Integer> winsSum = new HashMap<>();
        if (vehicleStatisticsList != null) {
            for (VehicleStatistics vehicleStatistic : vehicleStatisticsList) {
                EncyclopediaVehicleNew vehicle = vehicles.get(vehicleStatistic.getVehicleId());
                BattleModeStatistic stat = vehicleStatistic.getStatistic();
                if (vehicle != null && stat != null) {
                    int tier = vehicle.getTier();
                    int battles = battlesSum.containsKey(tier) ? battlesSum.get(tier) : 0;
                    int wins = winsSum.containsKey(tier) ? winsSum.get(tier) : 0;
                    battlesSum.put(tier, battles + stat.getBattles());
                    winsSum.put(tier, wins + stat.getWins());
                }
            }
        }
        for (int tier = 1; tier <= 10; ++tier) {
            int battles = battlesSum.containsKey(tier) ? battlesSum.get(tier) : 0;
            int wins = winsSum.containsKey(tier) ? winsSum.get(tier) : 0;
            float percent = battles != 0 ? (float) wins * 100f / battles : 0;
            graphValues.add(new ChartEntry(percent, floatFormatter.formatDecimal(percent, false).toString(), LabelFormatter.getTierName(tier)));
        }
        graphViewNew.setValues(graphValues);
    }

    /**
     * Restyles the chart toggle buttons for the current type, draws the matching chart and saves
     * the type. Button styling is skipped when the fragment has no activity, but the chart is
     * still drawn.
     */
    final void updateChart() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            List<View> activeButtons = chartControls.buttons;
            for (int i2 = 0; i2 < activeButtons.size(); i2++) {
                TextView activeButton = (TextView) activeButtons.get(i2);
                activeButton.setTextAppearance(fragmentActivity, chartTypeIds.get(i2) == chartType ? R.style.DefaultTextAppearance21 : R.style.DefaultTextAppearance30);
            }
        }
        try {
            // A type other than 0, 1 or 2 draws nothing, though it is still saved below.
            switch (chartType) {
                case 0: /* nation */
                    updateNationChart();
                    break;
                case 1: /* class */
                    // The class chart is built inline with the same summing as the nation and tier
                    // charts, with one entry per VehicleClass value in enum order.
                    List<VehicleStatistics> vehicleStatisticsList = vehicleStatistics;
                    Map<Long, EncyclopediaVehicleNew> vehicles = encyclopediaVehicles;
                    List<ChartEntry> graphValues = new ArrayList<>();
                    Map<VehicleClass, Integer> battlesSum = new HashMap<>();
                    Map<VehicleClass, Integer> winsSum = new HashMap<>();
                    if (vehicleStatisticsList != null) {
                        for (VehicleStatistics vehicleStatistic : vehicleStatisticsList) {
                            EncyclopediaVehicleNew vehicle = vehicles.get(vehicleStatistic.getVehicleId());
                            BattleModeStatistic stat = vehicleStatistic.getStatistic();
                            if (vehicle != null && stat != null) {
                                VehicleClass vc = vehicle.getVehicleClass();
                                int battles = battlesSum.containsKey(vc) ? battlesSum.get(vc) : 0;
                                int wins = winsSum.containsKey(vc) ? winsSum.get(vc) : 0;
                                battlesSum.put(vc, battles + stat.getBattles());
                                winsSum.put(vc, wins + stat.getWins());
                            }
                        }
                    }
                    for (VehicleClass vc : VehicleClass.values()) {
                        int battles = battlesSum.containsKey(vc) ? battlesSum.get(vc) : 0;
                        int wins = winsSum.containsKey(vc) ? winsSum.get(vc) : 0;
                        float percent = battles != 0 ? (float) wins * 100f / battles : 0;
                        graphValues.add(new ChartEntry(percent, floatFormatter.formatDecimal(percent, false).toString(), LabelFormatter.getVehicleClassName(vc)));
                    }
                    graphViewNew.setValues(graphValues);
                    break;
                case 2: /* tier */
                    updateTierChart();
                    break;
            }
            // The type is saved only after its chart has been built without an exception.
            Prefs.saveInt(AssistantApp.getAppContext(), "KEY_CHART_TYPE", chartType);
        } catch (Throwable e) {
        }
    }

    /**
     * Values are drawn before deltas, and any exception from either is logged rather than passed
     * up to the caller.
     */
    final void updateHeaderStats() {
        try {
            updateStatsTexts();
            updateDeltas();
        } catch (Exception ex) {
            Logger.log(6, "TAG_TAG_TAG", ex);
        }
    }

    /**
     * Reports a different tracked screen for the signed-in player's own summary than for another
     * player's, tagged with the account id.
     */
    @Override
    public final AnalyticsEvent getTrackingScreen() {
        return Analytics.createEvent(getProfileType(accountId) == ProfileType.OWN ? TrackedScreen.OWN_SUMMARY : TrackedScreen.PLAYER_SUMMARY,
                accountId);
    }
}
