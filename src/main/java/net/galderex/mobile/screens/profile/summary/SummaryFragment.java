/*
 * Shows a player's profile summary: battle statistics with per-date deltas, a trend graphic, an
 * achievement strip, a clan card, a vehicle list and a vehicle distribution chart. Lifecycle
 * callbacks build the adapters and popups, then retrieveAccountData asks the presenter for the
 * account, achievements, clan membership and vehicles, and the presenter answers through the
 * SummaryView callbacks. Each section has a root view, a loading view and a failure text, and the
 * static helpers switch between them. The callbacks store shared state (selectedDate, battleType,
 * chartType, graphicType, vehicleStatisticsList, encyclopediaVehicles, achievementsByDate) that
 * the redraw helpers read, so each redraw uses whatever data arrived last. Battle mode, chart
 * grouping and graphic metric are saved with Prefs and read back on view creation or resume.
 */
package net.galderex.mobile.screens.profile.summary;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.AccountProvider;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.clan.ClanFragment;
import net.galderex.mobile.screens.compare.SortOrderMaps;
import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.profile.ProfileData;
import net.galderex.mobile.screens.profile.ProfileFragment;
import net.galderex.mobile.screens.profile.ProfileType;
import net.galderex.mobile.screens.profile.StatisticsUtils;
import net.galderex.mobile.screens.profile.detail.SummaryDetailFragment;
import net.galderex.mobile.screens.profile.infographics.GraphicsFragment;
import net.galderex.mobile.screens.profile.summary.list.AchievementCell;
import net.galderex.mobile.screens.profile.summary.list.AchievementItem;
import net.galderex.mobile.screens.profile.summary.list.AchievementListBuilder;
import net.galderex.mobile.screens.profile.summary.list.PlayerRatingCell;
import net.galderex.mobile.screens.profile.summary.list.PlayerRatingItem;
import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.screens.profile.vehicles.list.ItemSpacingDecoration;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleGroupCell;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleGroupItem;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleItem;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleItemCell;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleListBuilder;
import net.galderex.mobile.screens.profile.vehicles.list.VehicleListItem;
import net.galderex.mobile.screens.ratings.BestPlayersFragment;
import net.galderex.mobile.screens.ratings.RatingScope;
import net.galderex.mobile.screens.ratings.RatingsSettings;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsFragment;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.DataLabel;
import net.galderex.mobile.uicomponents.GraphView;
import net.galderex.mobile.uicomponents.GraphViewNew;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.LoadingView;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.uicomponents.SlidingScrollViewListener;
import net.galderex.mobile.customwidget.SlidingScrollView;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.VehicleFilter;
import net.galderex.mobile.util.image.ImageLoader;
import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountAchievements;
import wgn.api.wotobject.Clan;
import wgn.api.wotobject.RatingsType;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import timber.log.Timber;
import rx.functions.Action1;
import rx.Observable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.ContextCompat;

/**
 * Summary screen of one account, driven by SummaryPresenter; it also serves as a DataUpdatable
 * target and as the AccountProvider that builds the share link.
 */
@PresenterBinding(value = SummaryPresenter.class)
@ScreenTitle(layoutResId = R.layout.fragment_profile_summary)
public class SummaryFragment extends BasePullToRefreshFragment<SummaryPresenter> implements SummaryView, DataUpdatable, AccountProvider {

    /**
     * Argument key for the account id, prefixed with the class name; read in onCreate.
     */
    private static final String accountIdExtra = SummaryFragment.class.getName() + "EXTRA_ACCOUNT_ID";

    /**
     * Argument key for the nickname; onViewCreated reads it to wire the statistics "more" button.
     */
    private static final String nicknameExtra = SummaryFragment.class.getName() + "EXTRA_NICKNAME";

    /**
     * Maps popup positions to graphic metrics; onGraphicClicked finds the position of the new
     * metric with indexOfValue to select it in graphicPopup.
     */
    private static final SparseArray<GraphicValueType> graphicTypeIndex = new ChartMetricByIndex();

    /**
     * Gives the next metric for each metric; each tap on the graphic moves graphicType one step
     * through this map.
     */
    private static final Map<GraphicValueType, GraphicValueType> graphicTypeSuccessor = new ChartMetricCycle();

    /**
     * Emblem size in pixels, read from dimens in onViewCreated and passed to ImageLoader as both
     * width and height.
     */
    private int clanEmblemSize;

    /**
     * Chart grouping code: onChartTypeSelected maps classes to 1, nation to 0 and anything else to
     * 2; saved under KEY_CHART_TYPE after each successful chart update.
     */
    private int chartType;

    /**
     * Either the argument value or, when that is -1, the presenter's own account id; getMode
     * compares against it to tell own and other profiles apart.
     */
    private long accountId;

    private StatFormatter graphFormatter;

    /**
     * Date whose deltas, achievements and vehicle statistics are shown; set by showProfile and
     * showData and null until one of them runs.
     */
    private Date selectedDate;

    private StatFormatter statisticFormatter;

    /**
     * The four formats below use the default locale; updateValues builds the last-battle line from
     * the first three and the registration line from fullDateFormat.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");

    private final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy");

    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * This account's vehicle statistics history from showVehicleHistory; null until it arrives,
     * and passed to the presenter by updateVehicleList and updateChart.
     */
    private List<VehicleStatistics> vehicleStatisticsList;

    private ContextMenuPopup statisticPopup;

    private ContextMenuPopup chartPopup;

    private ContextMenuPopup graphicPopup;

    /**
     * Battle mode whose totals and deltas are shown; onResume replaces this default with the value
     * saved under KEY_BATTLE_TYPE.
     */
    private BattleMode battleType = BattleMode.ALL_RANDOM;

    /**
     * Starting value only; onViewCreated replaces it with the saved metric or PERSONAL_RATING.
     */
    private GraphicValueType graphicType = GraphicValueType.AVG_DAMAGE;

    private VehicleListBuilder vehicleListHelper;

    /**
     * Game info for vehicles keyed by vehicle id; written on the main thread by onVehiclesLoaded.
     */
    private Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles;

    private AchievementListBuilder achievementSections;

    /**
     * Achievement counts per date, taken from the profile data; updateAchievementList picks the
     * entry for selectedDate.
     */
    private Map<Date, Map<String, Integer>> achievementsByDate;

    private io.meldavo.celladapter.CellAdapter playerRatingAdapter;

    private io.meldavo.celladapter.CellAdapter achievementAdapter;

    private io.meldavo.celladapter.CellAdapter vehicleAdapter;

    /**
     * Packs both the account id and the nickname into the arguments; the fragment needs both, one
     * in onCreate and one in onViewCreated.
     */
    public static SummaryFragment newInstance(long accountId, String accountName) {
        SummaryFragment summaryFragment = new SummaryFragment();
        Bundle args = new Bundle();
        args.putLong(accountIdExtra, accountId);
        args.putString(nicknameExtra, accountName);
        summaryFragment.setArguments(args);
        return summaryFragment;
    }

    /**
     * Rebuilds the battle-type and chart popups on every resume, so popups from an earlier resume
     * are replaced rather than reused.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            statisticTitle.setOnClickListener(view -> onStatisticTitleClicked(view));
            // The saved battle mode is read back first so refreshStatistics and the title both
            // show it; the fallback is StatisticsUtils.DEFAULT_MODE.
            battleType = BattleMode.fromValue(Prefs.loadString(activity, "KEY_BATTLE_TYPE", StatisticsUtils.DEFAULT_MODE.value));
            // refreshStatistics catches its own exceptions, so missing presenter data does not
            // stop the popup setup below.
            refreshStatistics();
            statisticTitle.setText(ResourceMapper.getBattleTypeString(getResources(), battleType));
            statisticPopup = new ContextMenuPopup(activity, statisticTitle);
            statisticPopup.addItem(R.id.all, R.string.battle_type_random_company);
            statisticPopup.addItem(R.id.clan, R.string.battle_type_clan);
            statisticPopup.addItem(R.id.team, R.string.battle_type_team);
            statisticPopup.addItem(R.id.ladder_team, R.string.battle_type_ladder);
            statisticPopup.addItem(R.id.stronghold_defense, R.string.battle_type_stronghold_defense);
            statisticPopup.addItem(R.id.stronghold_skirmish, R.string.battle_type_stronghold_skirmish);
            // Each choice goes to onBattleTypeSelected, which saves the mode and redraws the
            // statistics.
            statisticPopup.listener = (menuItem) -> { onBattleTypeSelected(menuItem);};
            statisticPopup.populate();
        }
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            chartTitle.setOnClickListener(view -> {onChartTitleClicked(view);});
            // chartType was loaded from Prefs in onViewCreated, which runs before the first
            // resume.
            chartTitle.setText(ResourceMapper.getFilterTitle(getResources(), chartType));
            chartPopup = new ContextMenuPopup(activity2, chartTitle);
            // The chart popup uses the small popup width; the battle-type popup keeps its default
            // width.
            chartPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.popup_width_small));
            chartPopup.addItem(R.id.classes, R.string.filter_class_title_pl);
            chartPopup.addItem(R.id.nation, R.string.filter_nation_title_pl);
            chartPopup.addItem(R.id.tier, R.string.filter_tier_title_pl);
            chartPopup.listener = (menuItem) -> {onChartTypeSelected(menuItem);};
            chartPopup.populate();
        }
        // Also called from onActivityCreated for the own account, so for that account the graphic
        // popup is built twice on first display.
        setupGraphicPopup();
    }

    /**
     * Each section below is a triple of root view, loading view and failure text, switched
     * together by showContent, showLoading and showMessage.
     */
    @BindView(R.id.achievementsFailedTextView)
    TextView achievementFailed;

    @BindView(R.id.achievementLoadingView)
    View achievementLoading;

    @BindView(R.id.achievementsListView)
    RecyclerView achievementRecycler;

    @BindView(R.id.achievementsRootView)
    View achievementStub;

    @BindView(R.id.battlesDeltaTextView)
    TextView battlesDeltaTv;

    @BindView(R.id.battlesValueTextView)
    TextView battlesTv;

    @BindView(R.id.clanDividerView)
    View clanDivider;

    @BindView(R.id.clanRootLayout)
    View clanStub;

    @BindView(R.id.damageDeltaTextView)
    TextView damageDeltaTv;

    @BindView(R.id.damageValueTextView)
    TextView damageTv;

    @BindView(R.id.chartView)
    GraphViewNew graphView;

    @BindView(R.id.statisticsGraphic)
    GraphView graphic;

    @BindView(R.id.graphicTitle)
    TextView graphicTitle;

    @BindView(R.id.lastBattleTimeTextView)
    TextView lastBattleTime;

    @BindView(R.id.registrationTimeTextView)
    TextView registrationTime;

    @BindView(R.id.personalRatingDeltaTextView)
    TextView prDeltaTv;

    @BindView(R.id.personalRatingValueTextView)
    TextView prTv;

    /**
     * Scroll view that holds the whole summary; onActivityCreated attaches the sliding listener
     * and tabs, and onDetach cancels its animators.
     */
    @BindView(R.id.summaryScrollView)
    public SlidingScrollView rootView;

    @BindView(R.id.statisticFailedTextView)
    TextView statisticFailed;

    @BindView(R.id.statisticLoadingView)
    View statisticLoading;

    @BindView(R.id.statisticRootLayout)
    View statisticStub;

    @BindView(R.id.statisticTitle)
    TextView statisticTitle;

    @BindView(R.id.chartFailedTextView)
    TextView chartFailed;

    @BindView(R.id.chartLoadingView)
    View chartLoading;

    @BindView(R.id.chartRootLayout)
    View chartStub;

    @BindView(R.id.chartTitle)
    TextView chartTitle;

    @BindView(R.id.vehicleFailedTextView)
    TextView vehicleFailed;

    @BindView(R.id.vehicleLoadingView)
    View vehicleLoading;

    @BindView(R.id.vehiclesRecyclerView)
    RecyclerView vehicleRecyclerView;

    @BindView(R.id.vehiclesRootLayout)
    View vehicleStub;

    @BindView(R.id.winsDeltaTextView)
    TextView winsDeltaTv;

    @BindView(R.id.winsValueTextView)
    TextView winsTv;

    @BindView(R.id.xpDeltaTextView)
    TextView xpDeltaTv;

    @BindView(R.id.xpValueTextView)
    TextView xpTv;

    /**
     * Not bound by ButterKnife; onActivityCreated passes whatever it holds at that moment to
     * rootView.setTabs.
     */
    public View tabs;

    @BindView(R.id.summaryLoadingLayout)
    LoadingLayout summaryLoadingLayout;

    @BindView(R.id.statisticsMoreButton)
    View summaryMore;

    /**
     * With a null or empty nickname no listener is set and the button does nothing when tapped.
     */
    public final void setMoreUrl(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            summaryMore.setOnClickListener(view -> {openSummaryMore(nickname, view);});
        }
    }

    private void openSummaryMore(String accountName, View view) {
        // Opens the detailed statistics screen for this fragment's account id with the nickname
        // captured by setMoreUrl.
        getRouter().showScreen(Screen.ACTION_SUMMARY_MORE, SummaryDetailFragment.createArguments(accountId, accountName));
    }

    @Override
    public void updateData() {
        // A data update request runs the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // -1 marks a missing key so the fallback below can choose the presenter's account.
            accountId = getArguments().getLong(accountIdExtra, -1L);
        }
        if (accountId == -1) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
    }

    @OnClick(R.id.chartMoreButton)
    void onInfographicMoreClicked() {
        // Opens the infographics screen for the shown account.
        getRouter().showScreen(Screen.ACTION_PROFILE_GRAPHICS, GraphicsFragment.createArguments(accountId));
    }

    @OnClick(R.id.achievementsMoreButton)
    void onAchievementMoreClicked() {
        if (getActivity() != null) {
            // Sends the tab-switch intent built by ProfileFragment with index 2; the vehicles
            // button below uses index 1.
            android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(ProfileFragment.openTabIntent(2));
        }
    }

    @OnClick(R.id.vehiclesMoreButton)
    void onVehicleMoreClicked() {
        if (getActivity() != null) {
            android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(ProfileFragment.openTabIntent(1));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statisticFormatter = new StatFormatter(getActivity());
        // The chart formatter gets this fragment and the activity; it is passed to the presenter
        // when the chart values are built.
        graphFormatter = new ChartScale(this, getActivity());
        if (getArguments() != null) {
            setMoreUrl(getArguments().getString(nicknameExtra));
        }
        // All four sections start in the loading state, and the clan card stays hidden until
        // showChart fills it.
        showLoading(statisticStub, statisticLoading, statisticFailed);
        showLoading(achievementStub, achievementLoading, achievementFailed);
        showLoading(vehicleStub, vehicleLoading, vehicleFailed);
        showLoading(chartStub, chartLoading, chartFailed);
        clanStub.setVisibility(View.GONE);
        clanDivider.setVisibility(View.GONE);
        // Saved chart grouping, defaulting to 0, the value onChartTypeSelected uses for nation.
        chartType = Prefs.loadInt(AssistantApp.getContext(), "KEY_CHART_TYPE", 0);
        // Saved graphic metric, defaulting to personal rating; updateGraphic writes the key back
        // each time it redraws.
        graphicType = GraphicValueType.from(Prefs.loadString(AssistantApp.getContext(), "KEY_SUMMARY_GRAPHIC_TYPE", GraphicValueType.PERSONAL_RATING.getKey()));
        // The dimension is truncated to whole pixels by the int cast.
        clanEmblemSize = (int) getActivity().getResources().getDimension(R.dimen.profile_summary_clan_emblem_size);
        achievementSections = new AchievementListBuilder();
        achievementAdapter = new io.meldavo.celladapter.CellAdapter();
        // Achievement cells get a tooltip listener tied to this fragment.
        achievementAdapter.registerCell(
                AchievementItem.class, AchievementCell.class, new CellTooltipListener(this));
        // Achievements scroll horizontally in a single row.
        achievementRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        achievementRecycler.setAdapter(achievementAdapter);
        playerRatingAdapter = new io.meldavo.celladapter.CellAdapter();
        // Tapping a player rating cell opens the best players list for that rating field.
        playerRatingAdapter.registerCell(PlayerRatingItem.class, PlayerRatingCell.class, ((playerRatingItem) -> {onPlayerRatingClicked((PlayerRatingItem) playerRatingItem);}));
        // The builder keeps the vehicle rows for this account and later receives game info,
        // garage, statistics and the selected date.
        vehicleListHelper = new VehicleListBuilder(getActivity(), accountId);
        vehicleAdapter = new io.meldavo.celladapter.CellAdapter();
        // Only vehicle rows react to taps; group header rows are registered without a listener.
        vehicleAdapter.registerCell(VehicleItem.class, VehicleItemCell.class, (vehicleItem) -> {onVehicleClicked((VehicleItem) vehicleItem);});
        vehicleAdapter.registerCell(VehicleGroupItem.class, VehicleGroupCell.class);
        // The vehicle list uses the NonScrollingLayoutManager built with this fragment and the
        // activity.
        vehicleRecyclerView.setLayoutManager(new NonScrollingLayoutManager(this, getActivity()));
        // Spacing between vehicle rows equals the vehicle_list_divider_height dimension.
        vehicleRecyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.vehicle_list_divider_height)));
        vehicleRecyclerView.setAdapter(vehicleAdapter);
    }

    /**
     * Resets the shared RatingsSettings singleton to scope ALL and period ALL before navigating,
     * so the best players screen opens with those settings whatever was chosen there earlier.
     */
    private void onPlayerRatingClicked(PlayerRatingItem playerRatingItem) {
        RatingScope ratingScope = RatingScope.ALL;
        RatingsSettings.getInstance().scope = ratingScope;
        RatingsType.RatingsPeriod ratingsPeriod = RatingsType.RatingsPeriod.ALL;
        RatingsSettings.getInstance().period = ratingsPeriod;
        getRouter().showScreen(Screen.ACTION_BEST_PLAYERS, BestPlayersFragment.newArguments(Long.valueOf(accountId), playerRatingItem.rankField.getJsonKey()));
    }

    /**
     * Passes the tapped vehicle and the vehicles that VehicleFilter finds similar to it in the
     * builder's game info, so the details screen has that list too.
     */
    private void onVehicleClicked(VehicleItem vehicleItem) {
        long vehicleId = vehicleItem.vehicleId;
        Bundle args = VehicleDetailsFragment.createArguments(accountId,
                vehicleId, VehicleFilter.findSimilarVehicles(vehicleListHelper.encyclopediaVehicles, vehicleId));
        getRouter().showScreen(Screen.ACTION_DETAIL_VEHICLE, args);
    }

    /**
     * Redraws the trend graphic for graphicType from the presenter's chart values; it does nothing
     * while the fragment is detached or the graphic view is unbound.
     */
    private void updateGraphic() {
        FragmentActivity activity = getActivity();
        if (activity != null && graphic != null) {
            boolean showGraphicTitle = true;
            // Without delta data or an account the graphic and its title are hidden, and both
            // values go to the Crashlytics log for crash reports; the data is still set below.
            if (presenterDelegate.getPresenter().getDelta() == null || presenterDelegate.getPresenter().getWotAccount() == null) {
                Crashlytics.log("getPresenter().getDelta() = " + presenterDelegate.getPresenter().getDelta());
                Crashlytics.log("getPresenter().getWotAccount() = " + presenterDelegate.getPresenter().getWotAccount());
                showGraphicTitle = false;
            }
            if (showGraphicTitle) {
                graphicTitle.setVisibility(View.VISIBLE);
                graphic.setVisibility(View.VISIBLE);
            } else {
                graphicTitle.setVisibility(View.GONE);
                graphic.setVisibility(View.GONE);
            }
            // Saves the current metric so onViewCreated restores it next time.
            Prefs.saveString(activity, "KEY_SUMMARY_GRAPHIC_TYPE", this.graphicType.getKey());
            GraphicValueType type = this.graphicType;
            List<DataLabel> graphicValues = presenterDelegate.getPresenter().getGraphicChartValues(type);
            int size = graphicValues.size();
            int maxValue = 0;
            // maxValue is the last index of the value list, and 0 when there are zero or one
            // values.
            if (size > 1) {
                maxValue = size - 1;
            }
            int labelsCount = 7;
            // Caps the drawn labels near seven: 20 values give ceil(20/7) = 3, so every third is
            // drawn; 5 values give a step of 1.
            int drawableStep = (size <= labelsCount) ? 1 : (int) Math.ceil(size * 1.0f / labelsCount);
            graphic.setDrawableStep(drawableStep);
            // With one value or none, maxValue stays 0 and labels are turned off.
            graphic.setDrawLabels(maxValue != 0);
            // Integer calculations are used only when the metric is BATTLES.
            graphic.setUseIntegerForCalculations(this.graphicType == GraphicValueType.BATTLES);
            graphic.setData(maxValue, graphicValues);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Starts the scroll view animation with the arguments false and 0 whenever the options
        // menu is prepared.
        rootView.startAnimation(false, 0);
    }

    @Override
    public void onDetach() {
        // stop any running tab animations of the scroll view
        if (rootView != null) {
            // Cancels both animators on detach so they stop driving a view whose fragment is
            // leaving its activity.
            if (rootView.currentAnimator != null) {
                rootView.currentAnimator.cancel();
            }
            if (rootView.secondaryAnimator != null) {
                rootView.secondaryAnimator.cancel();
            }
        }
        if (statisticFormatter != null) {
            // Drops the formatter's context so it no longer refers to the activity; onViewCreated
            // creates a new formatter when the view is rebuilt.
            statisticFormatter.context = null;
        }
        super.onDetach();
    }

    @Override
    public final void onRefresh() {
        super.onRefresh();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Without network the whole layout shows the exception state and no request is made.
        if (!DeviceUtils.isNetworkAvailable(activity)) {
            summaryLoadingLayout.showException(null, true, null);
            return;
        }
        // Brings back the content in case an earlier refresh left the exception state, then
        // reloads and sends the force-update intent built by ProfileFragment.
        summaryLoadingLayout.showContent();
        retrieveAccountData();
        android.support.v4.content.LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(ProfileFragment.forceUpdateIntent());
    }

    /**
     * Shows the section content and hides the loading view and failure text; a LoadingView's
     * animators are cancelled when it is hidden.
     */
    private static void showContent(View stub, View loading, TextView failed) {
        stub.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        if (loading instanceof LoadingView) {
            ((LoadingView) loading).cancelAnimators();
        }
        failed.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner only, starting LoadingView animations.
     */
    private static void showLoading(View stub, View loading, TextView failed) {
        stub.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        if (loading instanceof LoadingView) {
            ((LoadingView) loading).startAnimations();
        }
        failed.setVisibility(View.GONE);
    }

    /**
     * Marks one section as failed with the error text for this throwable and stops the refresh
     * indicator.
     */
    private void showFailure(View stub, View loading, TextView failed, Throwable throwable) {
        stopRefreshing();
        showMessage(stub, loading, failed, ResourceMapper.getLoadingErrorMsgRes(throwable));
        // The full-screen error appears only when the statistics, achievement and vehicle sections
        // are all hidden; for example a failed achievement load while statistics are shown only
        // replaces the achievement section with its message.
        if (statisticStub.getVisibility() == View.GONE && achievementStub.getVisibility() == View.GONE && vehicleStub.getVisibility() == View.GONE) {
            summaryLoadingLayout.showException(throwable, true, null);
        }
    }

    /**
     * Hides the content and the spinner and shows the given message in the failure text; used for
     * errors and empty lists alike.
     */
    private static void showMessage(View stub, View loading, TextView failed, int messageId) {
        stub.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        if (loading instanceof LoadingView) {
            ((LoadingView) loading).cancelAnimators();
        }
        failed.setVisibility(View.VISIBLE);
        failed.setText(messageId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SlidingScrollView slidingScrollView = rootView;
        // The sliding listener is attached only on Ice Cream Sandwich or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            slidingScrollView.setListener(new SlidingScrollViewListener(slidingScrollView));
        }
        rootView.setTabs(tabs);
        // The refresh indicator is offset by the action bar height plus the refresh layout
        // distance.
        setProgressOffset(getResources().getDimensionPixelSize(R.dimen.action_bar_height) + getResources().getDimensionPixelSize(R.dimen.refresh_layout_distance));
        // The first data load is started here, after the views are bound and the presenter is
        // reachable.
        retrieveAccountData();
        // For another player's account the graphic is hidden and its popup is never built; both
        // return paths end the method there.
        if (accountId != presenterDelegate.getPresenter().getAccount().accountId) {
            if (graphic != null && graphicTitle != null) {
                graphicTitle.setVisibility(View.GONE);
                graphic.setVisibility(View.GONE);
                return;
            }
            return;
        }
        setupGraphicPopup();
    }

    /**
     * Sends the four requests in this order; each result comes back through its own view callback
     * rather than being returned.
     */
    private void retrieveAccountData() {
        presenterDelegate.getPresenter().retrieveAccount(accountId);
        presenterDelegate.getPresenter().retrieveAchievements(accountId);
        presenterDelegate.getPresenter().retrieveClanMembershipInfo(accountId);
        loadVehicles(accountId);
    }

    @Override
    public final void showLoading() {
        // Runs the current achievement items through the presenter's summary filter and shows the
        // result.
        achievementAdapter.setItems(presenterDelegate.getPresenter().setAchievementsForSummary((List) achievementAdapter.getItems()));
        achievementAdapter.notifyDataSetChanged();
        if (achievementAdapter.getItemCount() <= 0) {
            // The empty message differs between the own profile and another player's profile.
            int messageId = presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN ? R.string.no_awards_msg : R.string.no_awards_other_player_msg;
            showMessage(achievementStub, achievementLoading, achievementFailed, messageId);
        } else {
            showContent(achievementStub, achievementLoading, achievementFailed);
        }
        // Stops the refresh indicator whichever state the achievement section ends in.
        stopRefreshing();
    }

    @Override
    public final void showError(Throwable throwable) {
        // Only the achievement section is marked failed here.
        showFailure(achievementStub, achievementLoading, achievementFailed, throwable);
    }

    @Override
    public final void showAchievementInfo(Map<String, EncyclopediaAchievement> achievements) {
        // Groups the game info of achievements by section; the adapter and the section map are
        // cleared first so a repeated call does not add duplicates.
        achievementAdapter.clear();
        achievementSections.sections.clear();
        for (String key : achievements.keySet()) {
            EncyclopediaAchievement achievement = achievements.get(key);
            // Keys that map to null are skipped.
            if (achievement != null) {
                EncyclopediaAchievement.AchievementSection section = achievement.getSection();
                if (!achievementSections.sections.containsKey(section)) {
                    achievementSections.sections.put(section, new ArrayList<>());
                }
                achievementSections.sections.get(section).add(achievement);
            }
        }
        // The list is rebuilt from the sections together with any counts that showAchievements
        // set.
        achievementAdapter.setItems(achievementSections.buildItems());
    }

    @Override
    public final void showAchievements(AccountAchievements achievements) {
        // A null result is replaced by an empty AccountAchievements so buildItems still runs.
        if (achievements == null) {
            achievements = new AccountAchievements();
        }
        achievementAdapter.clear();
        // Current counts come from getAchievements and base counts from getFrags; both feed
        // buildItems and the per-date list.
        achievementSections.currentCounts = achievements.getAchievements();
        achievementSections.baseCounts = achievements.getFrags();
        achievementAdapter.setItems(achievementSections.buildItems());
    }

    @Override
    public final void showClan(Clan clan, long accountId) {
        // A clan triggers the average win rate request, whose result reaches showChart; without a
        // clan the card stays hidden.
        if (clan != null) {
            presenterDelegate.getPresenter().loadAverageVictoriesPercent(clan, accountId);
        } else {
            clanStub.setVisibility(View.GONE);
            clanDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showClanMember(ClanMember clanMember) {
        // Start of the chain: membership leads to retrieveClan, which leads to showClan and then
        // showChart.
        if (clanMember != null) {
            presenterDelegate.getPresenter().retrieveClan(clanMember.getClanId());
        } else {
            clanStub.setVisibility(View.GONE);
            clanDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showChart(Map<Long, Float> averageVictoriesPercents, Clan clan, long accountId) {
        // The card views may be unbound when the result arrives, so nothing is drawn then.
        if (clanStub == null || clanDivider == null) {
            return;
        }
        clanStub.setVisibility(View.VISIBLE);
        clanDivider.setVisibility(View.VISIBLE);
        View clanContainer = clanStub;
        // Win rate of this account as a fraction; it is multiplied by 100 for display, for example
        // 0.523 becomes 52.3 before formatting.
        float averageVictoriesPercent = averageVictoriesPercents.get(accountId);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The two colors are used when formatting the clan name.
            int defaultColor = android.support.v4.content.ContextCompat.getColor(activity, R.color.default_color);
            int defaultColor12 = android.support.v4.content.ContextCompat.getColor(activity, R.color.default_color_12);
            ((TextView) clanContainer.findViewById(R.id.clanName)).setText(FormatUtils.formatClanName(activity, clan, defaultColor, defaultColor12));
            ((TextView) clanContainer.findViewById(R.id.clanRole)).setText(FormatUtils.formatMembersAndProvinces(activity, clan.getMembersCount(), null));
            ((TextView) clanContainer.findViewById(R.id.clanDaysInClanTextView)).setText(statisticFormatter.formatPercentFloat(averageVictoriesPercent * 100.0f));
            ImageView logoImageView = (ImageView) clanContainer.findViewById(R.id.clanEmblem);
            String largeEmblemUrl = clan.getEmblems().getLarge();
            // The large emblem is loaded at clanEmblemSize square with ic_no_clan as placeholder;
            // an empty URL shows ic_no_clan directly.
            if (!TextUtils.isEmpty(largeEmblemUrl)) {
                int i = clanEmblemSize;
                ImageLoader.load(largeEmblemUrl, logoImageView, R.drawable.ic_no_clan, i, i);
            } else {
                logoImageView.setImageResource(R.drawable.ic_no_clan);
            }
            // Tapping the card opens the clan screen for this clan.
            clanContainer.setOnClickListener((clanContainer1) -> onClanClicked(clan, clanContainer1));
        }
    }

    @Override
    public final void hideLoading() {
        // Hides the clan card and its divider when they are bound.
        if (clanStub != null && clanDivider != null) {
            clanStub.setVisibility(View.GONE);
            clanDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showContent() {
        // Fills the totals and the graphic before revealing the statistics section, so it does not
        // appear empty.
        updateValues();
        updateGraphic();
        showContent(statisticStub, statisticLoading, statisticFailed);
    }

    @Override
    public final void showChartError(Throwable error) {
        // A failed statistics load marks only the statistics section.
        showFailure(statisticStub, statisticLoading, statisticFailed, error);
    }

    private void loadVehicles(long accountId) {
        // Game info is loaded on a background scheduler and the vehicle rows are built from it on
        // the main thread before the presenter loads the statistics for them.
        Observable<Object> vehicles = loadGameInfo().doOnNext((Action1<Object>) dataWithGameInfo -> {
            onVehiclesLoaded(dataWithGameInfo);
        }).subscribeOn(ThreadPoolSchedulers.backgroundScheduler());
        // The own profile and other players' profiles use different presenter calls for the same
        // vehicle stream.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            presenterDelegate.getPresenter().retrieveVehiclesAndDetailedStatistics(vehicles, accountId);
            return;
        }
        presenterDelegate.getPresenter().retrieveVehicles(vehicles, accountId);
    }

    /**
     * Hands the game info to the main thread, because the doOnNext above runs on the background
     * scheduler and RecyclerView adapters must be changed on the main thread.
     */
    private void onVehiclesLoaded(Object dataWithGameInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The payload is cast to a raw Map and kept for the chart and the other-player vehicle
            // list.
            encyclopediaVehicles = (Map) dataWithGameInfo;
            vehicleAdapter.setItems(vehicleListHelper.applyEncyclopedia(encyclopediaVehicles));
        });
    }

    @Override
    public final void showProfile(ProfileData profileData) {
        // Sets the date first, then applies the per-date vehicle statistics to the rows the
        // adapter holds now.
        selectedDate = profileData.deltaDate;
        vehicleListHelper.applyStatsByDate(profileData.getVehicles(), (List) vehicleAdapter.getItems());
        vehicleListHelper.selectedDate = selectedDate;
        // Stores the achievement counts per date; showProfileDetails redraws them.
        achievementsByDate = profileData.getAchievements();
    }

    @Override
    public final void showClanError(Throwable error) {
        // Both the vehicle section and the chart section are marked failed with the same error.
        showFailure(vehicleStub, vehicleLoading, vehicleFailed, error);
        showFailure(chartStub, chartLoading, chartFailed, error);
    }

    @Override
    public final void showVehicles(List<VehicleStatistics> vehicleStatisticsList) {
        // Redraws the graphic as well, then applies garage data to the rows and rebuilds the list.
        stopRefreshing();
        updateGraphic();
        vehicleAdapter.setItems(vehicleListHelper.applyGarage(vehicleStatisticsList));
        updateVehicleList();
    }

    @Override
    public final void showLoadingFailed() {
        stopRefreshing();
        // Falls back to every known vehicle sorted by wins, filtered by the presenter, then
        // updates the section and chart states.
        List<VehicleListItem> items = vehicleListHelper.buildList(SortType.WINS, VehicleFilterType.ALL);
        vehicleAdapter.setItems(presenterDelegate.getPresenter().setVehiclesForSummary(items));
        vehicleAdapter.notifyDataSetChanged();
        updateVehicleState();
    }

    @Override
    public final void showVehicleHistory(Map<Long, List<VehicleStatistics>> userVehicles) {
        // Keeps only this account's history; the lookup gives null when the map has no entry for
        // accountId.
        vehicleStatisticsList = userVehicles.get(accountId);
        // For the own profile statistics are applied now; for other players updateVehicleList
        // merges them through the presenter.
        if (presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN) {
            vehicleAdapter.setItems(vehicleListHelper.applyStatistics(vehicleStatisticsList));
        }
    }

    @Override
    public final void showEmpty() {
        updateVehicleList();
    }

    private void updateVehicleList() {
        List<VehicleListItem> items;
        // Other players get their statistics merged with the game info by the presenter and see
        // all vehicles; the own profile shows only garage vehicles. Both lists are sorted by wins.
        if (presenterDelegate.getPresenter().getMode(accountId) != ProfileType.OWN) {
            vehicleListHelper.applyStatistics(presenterDelegate.getPresenter().getVehicleStatisticsList(vehicleStatisticsList, encyclopediaVehicles));
            items = vehicleListHelper.buildList(SortType.WINS, VehicleFilterType.ALL);
        } else {
            items = vehicleListHelper.buildList(SortType.WINS, VehicleFilterType.IN_GARAGE);
        }
        // The presenter's summary filter decides which rows reach the adapter.
        vehicleAdapter.setItems(presenterDelegate.getPresenter().setVehiclesForSummary(items));
        vehicleAdapter.notifyDataSetChanged();
        updateVehicleState();
    }

    private void updateVehicleState() {
        int messageId;
        // With no rows an empty message for own or other profile is shown; the chart is then
        // updated and revealed in either case.
        if (vehicleAdapter.getItemCount() <= 0) {
            messageId = presenterDelegate.getPresenter().getMode(accountId) == ProfileType.OWN ? R.string.no_vehicles_msg : R.string.no_vehicles_other_player_msg;
            showMessage(vehicleStub, vehicleLoading, vehicleFailed, messageId);
        } else {
            showContent(vehicleStub, vehicleLoading, vehicleFailed);
        }
        updateChart();
        showContent(chartStub, chartLoading, chartFailed);
    }

    @Override
    public final void showProfileDetails(ProfileData profileData) {
        achievementsByDate = profileData.getAchievements();
        updateDeltas();
        updateAchievementList();
        stopRefreshing();
    }

    @Override
    public final void hideEmpty() {
        // Only stops the refresh indicator.
        stopRefreshing();
    }

    private void updateAchievementList() {
        // The strip is rebuilt only once selectedDate and the per-date counts are both known;
        // until then the current items stay.
        if (achievementAdapter != null && selectedDate != null && achievementsByDate != null) {
            achievementAdapter.clear();
            List<AchievementItem> items = achievementSections.buildItemsForDate(achievementsByDate, selectedDate);
            achievementAdapter.setItems(presenterDelegate.getPresenter().setAchievementsForSummary(items));
            achievementAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showData(Object payload) {
        // The payload must be a Date, otherwise the cast throws ClassCastException; vehicles,
        // statistics and achievements are then redrawn for that date.
        selectedDate = (Date) payload;
        vehicleListHelper.selectedDate = selectedDate;
        updateVehicleList();
        refreshStatistics();
        updateAchievementList();
    }

    private void updateDeltas() {
        // Nothing changes while the presenter has no delta map.
        if(presenterDelegate.getPresenter().getDelta() != null) {
            // Looks up the slice for selectedDate; a missing date yields null, which is passed on
            // to the presenter's getDelta.
            SliceStatistic delta = presenterDelegate.getPresenter().getDelta().get(selectedDate);
            battlesDeltaTv.setText(presenterDelegate.getPresenter().getDelta(delta, R.string.battles_participated, statisticFormatter, battleType));
            winsDeltaTv.setText(presenterDelegate.getPresenter().getDelta(delta, R.string.total_victories, statisticFormatter, battleType));
            damageDeltaTv.setText(presenterDelegate.getPresenter().getDelta(delta, R.string.damage_caused, statisticFormatter, battleType));
            xpDeltaTv.setText(presenterDelegate.getPresenter().getDelta(delta, R.string.total_experience, statisticFormatter, battleType));
            prDeltaTv.setText(presenterDelegate.getPresenter().getDelta(delta, R.string.personal_rating_long, statisticFormatter, battleType));
        }
    }

    private void updateValues() {
        Activity activity = getActivity();
        // Skipped while detached, since strings and formats need the activity.
        if (activity == null) {
            return;
        }
        battlesTv.setText(presenterDelegate.getPresenter().getValue(R.string.battles_participated, statisticFormatter, battleType));
        winsTv.setText(presenterDelegate.getPresenter().getValue(R.string.total_victories, statisticFormatter, battleType));
        damageTv.setText(presenterDelegate.getPresenter().getValue(R.string.damage_caused, statisticFormatter, battleType));
        xpTv.setText(presenterDelegate.getPresenter().getValue(R.string.total_experience, statisticFormatter, battleType));
        prTv.setText(presenterDelegate.getPresenter().getValue(R.string.personal_rating_long, statisticFormatter, battleType));
        // The last battle and registration lines appear only with a known account whose logout
        // time is positive; otherwise both are hidden.
        if (presenterDelegate.getPresenter().getWotAccount() != null && presenterDelegate.getPresenter().getWotAccount().getLogoutAt() > 0) {
            Calendar calendar1 = Calendar.getInstance();
            // Calendar field 1 is Calendar.YEAR, so this holds the current year before the
            // calendar is moved to the logout time.
            int lastLogoutDate = calendar1.get(1);
            // The account times are in seconds and are multiplied by 1000 to get the milliseconds
            // Date expects.
            Date lastLogoutTime = new Date(presenterDelegate.getPresenter().getWotAccount().getLogoutAt() * 1000L);
            String atCaptionText = activity.getString(R.string.players_timeline_at);
            calendar1.setTime(lastLogoutTime);
            // A logout in the current year is shown as day and month; one in another year also
            // shows the year.
            String dateMaskedString = lastLogoutDate == calendar1.get(1) ? dayMonthFormat.format(lastLogoutTime) : dayMonthYearFormat.format(lastLogoutTime);
            lastBattleTime.setVisibility(View.VISIBLE);
            // Result has the form "<date>, <caption> HH:mm", with the caption from
            // players_timeline_at.
            lastBattleTime.setText(String.format("%s, %s %s", dateMaskedString, atCaptionText, timeFormat.format(lastLogoutTime)));
            Date createdDate = new Date(presenterDelegate.getPresenter().getWotAccount().getCreatedAt() * 1000L);
            registrationTime.setVisibility(View.VISIBLE);
            String regDateString = fullDateFormat.format(createdDate);
            registrationTime.setText(String.format("%s\n%s", activity.getString(R.string.account_created_msg), regDateString));
            // The formatted registration date is also saved in UserPreferences.
            UserPreferences.setRegDate(regDateString);
        } else {
            lastBattleTime.setVisibility(View.GONE);
            registrationTime.setVisibility(View.GONE);
        }
    }

    private void onClanClicked(Clan clan, View view) {
        // Logs the clan screen opening with source "user" before navigating.
        AnalyticsBroadcaster.getInstance().logEventDetail("clanscreen", "source", "user");
        getRouter().showScreen(Screen.ACTION_CLAN, ClanFragment.createArgs(clan.getClanId().longValue()));
    }

    private void updateChart() {
        try {
            // Any exception is logged and swallowed, so a chart failure does not stop
            // updateVehicleState; the chart type is saved only after setValues returns normally.
            graphView.setValues(presenterDelegate.getPresenter().getGraphViewValues(chartType, vehicleStatisticsList, encyclopediaVehicles, graphFormatter));
            Prefs.saveInt(getActivity(), "KEY_CHART_TYPE", chartType);
        } catch (Throwable error) {
            Timber.e(error);
        }
    }

    private void onStatisticTitleClicked(View caller) {
        statisticPopup.show();
    }

    private void onBattleTypeSelected(MenuItem2 menuItem) {
        // An unmatched id leaves battleType unchanged; the title, saved value and statistics still
        // refresh.
        if ((long) menuItem.id == R.id.all) {
            battleType = BattleMode.ALL_RANDOM;
        } else if ((long) menuItem.id == R.id.clan) {
            battleType = BattleMode.CLAN;
        } else if ((long) menuItem.id == R.id.ladder_team) {
            battleType = BattleMode.LADDER_TEAM;
        } else if ((long) menuItem.id == R.id.stronghold_defense) {
            battleType = BattleMode.STRONGHOLD_DEFENSE;
        } else if ((long) menuItem.id == R.id.stronghold_skirmish) {
            battleType = BattleMode.STRONGHOLD_SKIRMISH;
        } else if ((long) menuItem.id == R.id.team) {
            battleType = BattleMode.TEAM;
        }
        statisticTitle.setText(ResourceMapper.getBattleTypeString(getResources(), battleType));
        Prefs.saveString(getActivity(), "KEY_BATTLE_TYPE", battleType.value);
        refreshStatistics();
    }

    @OnClick(R.id.chartView)
    void onChartViewClicked() {
        // Moves chartType one step through reverseSortOrder, then selects the popup item at the
        // position of the new value in forwardSortOrder.
        chartType = SortOrderMaps.reverseSortOrder.get(chartType);
        chartPopup.selectItem(SortOrderMaps.forwardSortOrder.indexOfValue(chartType));
    }

    private void onChartTitleClicked(View caller) {
        chartPopup.show();
    }

    private void onChartTypeSelected(MenuItem2 menuItem) {
        // Classes give 1, nation gives 0 and any other id, tier in practice, gives 2.
        if ((long) menuItem.id == R.id.classes) {
            chartType = 1;
        } else if ((long) menuItem.id == R.id.nation) {
            chartType = 0;
        } else {
            chartType = 2;
        }
        updateChart();
        chartTitle.setText(ResourceMapper.getFilterTitle(getResources(), chartType));
    }

    @OnClick(R.id.statisticsGraphic)
    void onGraphicClicked() {
        // Moves one step through the metric cycle and selects the matching popup item.
        graphicType = graphicTypeSuccessor.get(graphicType);
        graphicPopup.selectItem(graphicTypeIndex.indexOfValue(graphicType));
    }

    private void setupGraphicPopup() {
        if (getActivity() == null && graphicTitle == null) {
            return;
        }
        // Each call builds a new popup with three metrics; the click listener on the title opens
        // it.
        graphicTitle.setOnClickListener((view) -> {onGraphicTitleClicked(view);});
        graphicTitle.setText(ResourceMapper.getGraphicTypeRes(graphicType));
        graphicPopup = new ContextMenuPopup(getActivity(), graphicTitle);
        graphicPopup.addItem(R.id.personal_rating, R.string.personal_rating_long);
        graphicPopup.addItem(R.id.damage_average, R.string.damage_average);
        graphicPopup.addItem(R.id.victories_battles, R.string.victories_battles);
        graphicPopup.listener = (menuItem) -> {onGraphicTypeSelected(menuItem);};
        graphicPopup.populate();
    }

    private void onGraphicTitleClicked(View caller) {
        graphicPopup.show();
    }

    private void onGraphicTypeSelected(MenuItem2 menuItem) {
        // Personal rating and average damage map directly; any other id gives VICTORIES_PERC.
        if ((long) menuItem.id == R.id.personal_rating) {
            graphicType = GraphicValueType.PERSONAL_RATING;
        } else if ((long) menuItem.id == R.id.damage_average) {
            graphicType = GraphicValueType.AVG_DAMAGE;
        } else {
            graphicType = GraphicValueType.VICTORIES_PERC;
        }
        // Redraws first, then updates the title to the new metric.
        updateGraphic();
        graphicTitle.setText(ResourceMapper.getGraphicTypeRes(graphicType));
    }

    private void refreshStatistics() {
        // Errors from the value or delta formatting are logged, so onResume, a battle type change
        // and showData carry on.
        try {
            updateValues();
            updateDeltas();
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public final ShareContent getAccount2() {
        // The link uses the presenter's account region together with this fragment's accountId.
        return ShareDialogs.buildShareLink(presenterDelegate.getPresenter().getAccount().region, accountId);
    }

    @Override
    public final int getContentViewId() {
        // The summary scroll view is reported as this screen's content view.
        return R.id.summaryScrollView;
    }
}
