/*
 * Shows one vehicle's statistics for an account: a header with nation, class, tier and image, two
 * tables of stat rows, a battle-mode dropdown in the action bar and, for the logged-in account
 * only, a chart of recent values. onCreateView builds the views and row descriptors.
 * onActivityCreated reads the arguments, starts the 14-day request, fills the header and dropdown,
 * inflates the rows and calls onReady, which requests detailed statistics once. The static helpers
 * updateGraph, updateStatValues and showGraph read shared fields such as vehicleStatistics,
 * statsByDate, battleMode and graphicType instead of taking them as arguments.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ValueMode;
import net.galderex.mobile.util.Prefs;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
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
import java.util.Objects;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.uicomponents.ContextMenuPopup;
import net.galderex.mobile.uicomponents.DataLabel;
import net.galderex.mobile.uicomponents.GraphView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ViewSelector;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.util.image.ImageLoader;
import net.galderex.mobile.widget.chart.GraphicValueType;

import ru.fennevex.mobile.R;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

/**
 * Every account lookup here goes through presenterDelegate.getPresenter().getAccount(), which
 * loads the account again on each call.
 */
@PresenterBinding(VehicleStatisticsPresenter.class)
public class VehicleStatisticsFragment extends BaseFragment<VehicleStatisticsPresenter> {

    /**
     * Day.month pattern used for every chart label, both for dated stats and for the repeated
     * summary labels; one instance is shared by all fragments.
     */
    final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM");

    /**
     * Links chart controls to value types by position: setupChartTypeSelector selects
     * indexOfValue(graphicType), and updateGraph styles control i from get(i).
     */
    final static SparseArray<GraphicValueType> chartValueTypes = new ChartValueTypes();

    final static Map<GraphicValueType, GraphicValueType> chartTypeToggles = new ChartTypeToggles();

    /** GraphicValueType that is current graphic type. */
    GraphicValueType graphicType;

    /** ViewGroup that contains 'graphic type' controls. */
    ViewGroup graphicControls;

    /** {@link ViewSelector} that helps handle selected 'graphic type' controls. */
    ViewSelector chartTypeSelector;

    /** Graphic View. */
    GraphView graph;
    /** Graphic divider View. */
    View graphicDivider;

    /**
     * Popup listing six battle types, anchored to dropdownView and built in onActivityCreated.
     */
    ContextMenuPopup battleTypeMenu;
    View dropdownView;
    OpenAction retryAction;

    /**
     * Boxed ids read from the arguments; an accountId of -1 is replaced by the logged-in account's
     * id.
     */
    Long vehicleId;
    Long accountId;
    private EncyclopediaVehicleNew vehicle;

    LoadingLayout loadingLayout;
    private ViewGroup overallContainer;
    private ViewGroup battlePerformanceContainer;
    private ImageView vehicleImage;
    ImageView masteryBadge;
    ImageView inGarage;
    View maxXpView;
    private TextView nationText;
    private TextView classText;
    private TextView levelText;

    /**
     * Null until loaded, and onReady requests it only while it is null; updateStatValues leaves
     * every value empty while it is null.
     */
    VehicleStatistics vehicleStatistics;
    /**
     * Per-day stats of this vehicle, in the shape filterByVehicle returns; while it is null
     * updateGraph falls back to repeating the summary value.
     */
    Map<Date, PlayerVehicleStats> statsByDate;
    /**
     * Row descriptors in display order; fillStatRows inflates them and stores their value views on
     * each row.
     */
    List<StatRow> statRows;
    final StatFormatter formatter = new StatFormatter(AssistantApp.getContext());

    /**
     * Chooses which BattleModeStatistic updateStatValues reads, and whether the max XP row is
     * visible.
     */
    BattleMode battleMode = BattleMode.ALL_RANDOM;

    /** Whether the battle type dropdown is set as the action bar's custom view. */
    boolean showActionBar = true;

    public VehicleStatisticsFragment() {
        super();
        // Only a default; onCreateView replaces it with the saved chart type.
        graphicType = GraphicValueType.BATTLES;
    }

    public static VehicleStatisticsFragment newInstance(long accountId, final long vehicleId,
                                                        final EncyclopediaVehicleNew vehicle) {
        VehicleStatisticsFragment f = new VehicleStatisticsFragment();
        Bundle args = new Bundle();
        // These keys are read back in onActivityCreated; passing -1 as accountId makes the
        // fragment use the logged-in account.
        args.putLong("EXTRA_VEHICLE_ID", vehicleId);
        args.putLong("EXTRA_ACCOUNT_ID", accountId);
        args.putParcelable("EXTRA_VEHICLE_ENCYCLOPEDIA", vehicle);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vehicle_statistics, container, false);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading);
        overallContainer = (ViewGroup) rootView.findViewById(R.id.overall_results_container);
        battlePerformanceContainer = (ViewGroup) rootView.findViewById(R.id.battle_perfrormance_container);

        vehicleImage = (ImageView) rootView.findViewById(R.id.vehicle_image);
        masteryBadge = (ImageView) rootView.findViewById(R.id.mastery_badge);
        inGarage = (ImageView) rootView.findViewById(R.id.in_garage);
        nationText = (TextView) rootView.findViewById(R.id.vehicle_nation);
        classText = (TextView) rootView.findViewById(R.id.vehicle_class);
        levelText = (TextView) rootView.findViewById(R.id.vehicle_level);
        final TextView moveToButton = (TextView) rootView.findViewById(R.id.move_to_button);
        moveToButton.setText(R.string.summary_to_characteristics_button);
        moveToButton.setOnClickListener(new StatisticsRetryClickListener(this));

        // Order here is the display order within each container; the last row of each group is
        // highlighted.
        statRows = new ArrayList<>();
        statRows.add(new StatRow(R.string.battles_participated, R.drawable.ic_battles, overallContainer, false));
        statRows.add(new StatRow(R.string.total_victories, R.drawable.ic_victories, overallContainer, false));
        statRows.add(new StatRow(R.string.battles_survived, R.drawable.ic_servived, overallContainer, false));
        statRows.add(new StatRow(R.string.total_experience, R.drawable.ic_experiance, overallContainer, false));
        statRows.add(new StatRow(R.string.maxxp_per_battle, R.drawable.ic_max_exp, overallContainer, true));

        statRows.add(new StatRow(R.string.damage_caused, R.drawable.ic_damage,
                battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.hit_ratio, R.drawable.ic_hit, battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.total_destroyed, R.drawable.ic_frags,
                battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.total_detected, R.drawable.ic_spoted,
                battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.capture_points, R.drawable.ic_conquest_points,
                battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.vehicle_stun_count, R.drawable.ic_stun, battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.vehicle_stun_assist_damage, R.drawable.ic_stun_damage, battlePerformanceContainer, false));
        statRows.add(new StatRow(R.string.defense_points, R.drawable.ic_defence_points,
                battlePerformanceContainer, true));

        //graphic view stuff
        graphicType = GraphicValueType.from(
                Prefs.loadString(AssistantApp.getContext(), "KEY_DETAIL_VEHICLE_GRAPHIC_TYPE",
                        GraphicValueType.BATTLES.getKey()));
        // hideGraph and showGraph toggle these three chart views together. The graphicType set
        // just above comes from the saved preference, or BATTLES when nothing is stored, and
        // updateGraph writes it back on every redraw.
        graphicControls = (ViewGroup) rootView.findViewById(R.id.graphic_controls_layout);
        graph = (GraphView) rootView.findViewById(R.id.graphic);
        graphicDivider = rootView.findViewById(R.id.graphic_divider);

        graph.setOnClickListener(new StatisticsChartToggleClickListener(this));

        return rootView;
    }

    /**
     * Places the drawable to the left of the text at its intrinsic size.
     */
    private static void setTextWithIcon(final TextView view, final Drawable drawable, final String label) {
        view.setText(label);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Sets up {@link ViewSelector} to handle selecting graphic value type for
     * this fragment.
     */
    final void setupChartTypeSelector() {
        // Only called for the logged-in account, so chartTypeSelector stays null otherwise;
        // updateGraph reads its views when restyling the controls. Selecting the position of
        // graphicType marks the restored type as chosen.
        chartTypeSelector = new ViewSelector();
        chartTypeSelector.setViewsFrom(graphicControls);
        chartTypeSelector.listener = new StatisticsChartTypeListener(this);
        chartTypeSelector.select(chartValueTypes.indexOfValue(graphicType));
    }

    /**
     * Hide all views that are responsible for displaying graphic stats.
     */
    final void hideGraph() {
        // Returns early if any of the three views is null.
        if (graphicControls == null || graph == null || graphicDivider == null) {
            return;
        }
        graphicControls.setVisibility(View.GONE);
        graph.setVisibility(View.GONE);
        graphicDivider.setVisibility(View.GONE);
    }

    /**
     * Creates and returns new {@link DataLabel} that shows the current summary value.
     *
     * @param valueType
     *            type of stats for values of this {@link DataLabel}
     * @param offsetMillis
     *            how many milliseconds before now the label's date is.
     * @return new {@link DataLabel} with the current summary value and the date
     *         that is offsetMillis before now, or null if there is no summary statistic.
     */
    private DataLabel buildDataLabel(GraphicValueType valueType, long offsetMillis) {
        // Returns null without a summary; updateGraph calls this only after checking the same
        // condition.
        if (vehicleStatistics == null || vehicleStatistics.getSummaryStatistic() == null) {
            return null;
        }
        final Date now = new Date();
        final DataLabel label = new DataLabel();
        // The value is always the current summary whatever the offset; only the date text changes.
        // With offsetMillis 3 * 86400000 the label shows the date three days ago.
        label.value = valueType.calculate(vehicleStatistics.getSummaryStatistic());
        label.label = dateFormat.format(now.getTime() - offsetMillis);
        return label;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vehicleId = getArguments().getLong("EXTRA_VEHICLE_ID");
        accountId = getArguments().getLong("EXTRA_ACCOUNT_ID");
        // -1 means no account was passed in, so the logged-in account is used.
        if (accountId == -1L) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }
        vehicle = (EncyclopediaVehicleNew) getArguments().getParcelable("EXTRA_VEHICLE_ENCYCLOPEDIA");

        // Objects.equals compares the boxed ids by value. The by-date request uses the logged-in
        // account's access token, and the chart is set up only when the shown account is that one;
        // for any other account the chart is hidden.
        if (Objects.equals(accountId, presenterDelegate.getPresenter().getAccount().accountId)) {
            setupChartTypeSelector();
            // The request covers the last 14 days up to now. That matches the 14 fallback labels
            // in updateGraph. It runs on the background pool and delivers results to
            // StatisticsByDateSubscriber on the main thread, with errors going to
            // StatisticsNoopSubscriber.
            final Calendar since = Calendar.getInstance();
            since.setTime(new Date());
            since.add(Calendar.DATE, -14);
            addSubscription(ApiBuilder.fromContext(AssistantApp.getContext()).postRequest()
                    .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                    .language(LanguageUtils.getCurrentLanguage()).logger(new ApiExceptionLogger()).asPlayer()
                    .retrieveStatsByDate2(accountId, since.getTime(), null, null)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StatisticsByDateSubscriber(this), new StatisticsNoopSubscriber(this)));
        } else {
            hideGraph();
        }

        // The header is filled only when the vehicle and these views are present.
        if (vehicle != null && vehicleImage != null && nationText != null && classText != null) {
            final VehicleNation vehicleNation = vehicle.getNation();
            final Drawable nationDrawable = getResources().getDrawable(ResourceMapper.getNationDrawableLargeRes(vehicleNation));
            setTextWithIcon(nationText, nationDrawable, getResources().getString(ResourceMapper.getNationStringRes(vehicleNation)));
            final VehicleClass vehicleClass = vehicle.getVehicleClass();
            setTextWithIcon(classText, getResources().getDrawable(ResourceMapper.getClassDrawableSmallRes(vehicleClass)),
                    getResources().getString(ResourceMapper.getClassStringRes(vehicleClass)));
            // The level text is made at least as wide as the large nation icon.
            int width = nationDrawable.getIntrinsicWidth();
            levelText.setMinimumWidth(width);
            levelText.setText(RomanNumerals.toRoman(vehicle.getTier()));
            // Loads the big_icon image, showing ic_tank_empty as the placeholder.
            ImageLoader.load(vehicle.getImages().get("big_icon"), vehicleImage, R.drawable.ic_tank_empty);
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Inflated against the fragment's view for layout parameters but not attached; it goes
            // into the action bar instead.
            dropdownView = LayoutInflater.from(activity).inflate(R.layout.spinner_dropdown, (ViewGroup) this.getView(), false);
            dropdownView.setOnClickListener(new StatisticsRefreshClickListener(this));

            final TextView vehicleNameView = (TextView) dropdownView.findViewById(R.id.vehicle_name);
            vehicleNameView.setText(vehicle.getLocalizedName());
            if (vehicle.isPremium()) {
                vehicleNameView.setTextAppearance(getActivity(), R.style.DefaultTextAppearance2);
            }

            final TextView configurationView = (TextView) dropdownView.findViewById(R.id.configuration);
            // Each time the activity is created the mode resets to ALL_RANDOM, and the dropdown
            // label shows that mode.
            battleMode = BattleMode.ALL_RANDOM;
            configurationView.setText(ResourceMapper.getBattleTypeString(getResources(), battleMode));

            battleTypeMenu = new ContextMenuPopup(activity, dropdownView);
            // Six entries, one for each battle mode that updateStatValues can show.
            battleTypeMenu.addItem(R.id.all, R.string.battle_type_random_company);
            battleTypeMenu.addItem(R.id.clan, R.string.battle_type_clan);
            battleTypeMenu.addItem(R.id.team, R.string.battle_type_team);
            battleTypeMenu.addItem(R.id.ladder_team, R.string.battle_type_ladder);
            battleTypeMenu.addItem(R.id.stronghold_defense, R.string.battle_type_stronghold_defense);
            battleTypeMenu.addItem(R.id.stronghold_skirmish, R.string.battle_type_stronghold_skirmish);

            battleTypeMenu.listener = new StatisticsPeriodSelectedListener(this);
            battleTypeMenu.populate();

            if (activity instanceof ActionBarController && showActionBar) {
                ((ActionBarController) activity).setActionBarCustomView(dropdownView);
            }
        }
        // Rows are inflated before onReady, so every StatRow has its valueView and maxXpView is
        // set before statistics are displayed.
        fillStatRows();
        onReady();
    }

    private void openCharacteristics(final View v) {
        // Opens the native login screen with the vehicle detail action.
        getRouter().showNativeLogin(Screen.ACTION_DETAIL_VEHICLE);
    }

    private void fillStatRows() {
        // Clearing both containers first lets this run again without duplicating rows.
        overallContainer.removeAllViews();
        battlePerformanceContainer.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (StatRow row : statRows) {
            final int nameResId = row.labelRes;
            final boolean last = row.highlighted;
            // Highlighted rows get the default_color_4 background; the rest get the bottom-divider
            // drawable.
            final OptionPair pair = new OptionPair(getContext().getResources().getString(nameResId),
                    last ? R.color.default_color_4 : R.drawable.rectangle_4_divider_bottom);

            final int iconResId = row.iconRes;
            final ViewGroup container = row.container;

            // Inflated with its container for layout parameters, then added explicitly below.
            ViewGroup statsRow = (ViewGroup) inflater.inflate(R.layout.list_item_profile_table, container, false);
            statsRow.setBackgroundResource(pair.value);
            TextView label = (TextView) statsRow.findViewById(R.id.list_first_item);
            label.setText(pair.text);
            label.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

            container.addView(statsRow);

            // Stored on the row so updateStatValues can write values without finding the views
            // again.
            row.valueView = (TextView) statsRow.findViewById(R.id.value);
            row.deltaView = (TextView) statsRow.findViewById(R.id.delta);

            // Remembered so updateStatValues can hide the max XP row outside random battles.
            if (row.labelRes == R.string.maxxp_per_battle) {
                maxXpView = statsRow;
            }

        }
    }

    /**
     * Filter stats by its vehicle id.
     *
     * @param statsByDate
     *            full stats by date
     * @param vehicleId
     *            vehicle id for which stats should be filtered
     * @return map with stats by date for whole range of dates that contains
     *         stats for particular specified vehicle.
     */
    public static Map<Date, PlayerVehicleStats> filterByVehicle(
            final Map<Date, List<PlayerVehicleStats>> statsByDate, final long vehicleId) {
        // For each date only the first entry with the vehicle id is kept, and dates without one
        // are left out. Example: {d1: [vehicle 5, vehicle 7], d2: [vehicle 5]} filtered by 7 gives
        // {d1: vehicle 7}. The result is a new HashMap with no date order.
        Map<Date, PlayerVehicleStats> vehicleStats = new HashMap<Date, PlayerVehicleStats>();
        for (Date date : statsByDate.keySet()) {
            List<PlayerVehicleStats> vehicleStatistics = statsByDate.get(date);
            for (PlayerVehicleStats st : vehicleStatistics) {
                if (st.getVehicleId() == vehicleId) {
                    vehicleStats.put(date, st);
                    break;
                }
            }
        }
        return vehicleStats;
    }

    @Override
    public final void onReady() {
        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Without an account id the screen shows a login prompt instead of loading; its button
        // opens the native login.
        if (!presenterDelegate.getPresenter().getAccount().hasAccountId()) {
            accountId = presenterDelegate.getPresenter().getAccount().accountId;
        }

        if (!presenterDelegate.getPresenter().getAccount().hasAccountId()) {
            final VehicleStatisticsFragment self = this;
            loadingLayout.showStateWithButton(R.drawable.ic_no_item, R.string.vehicles_no_login_stats_title,
                    R.string.vehicles_no_login_stats_msg, R.string.menu_login, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            self.openCharacteristics(v);
                        }
                    });
            return;
        }

        // Statistics are requested only once; after they load, later onReady calls skip this.
        // Results go to StatisticsMasterySubscriber and failures to StatisticsErrorHandler, both
        // on the main thread.
        if (vehicleStatistics == null) {
            loadingLayout.showLoading();
            addSubscription(ApiBuilder.fromContext(activity)
                    .accessToken(presenterDelegate.getPresenter().getAccount().chatState.accessToken)
                    .language(LanguageUtils.getCurrentLanguage()).logger(new ApiExceptionLogger()).asPlayer()
                    .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), Arrays.asList(vehicleId), false)
                    .getData()
                    .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StatisticsMasterySubscriber(this), new StatisticsErrorHandler(this)));
        }

    }

    /**
     * Saves the selected graphic type, redraws the graph and updates the
     * appearance of the 'graphic type' controls.
     */
    static void updateGraph(VehicleStatisticsFragment fragment) {
        // Every redraw saves the chart type, so onCreateView restores it next time.
        Prefs.saveString(AssistantApp.getContext(), "KEY_DETAIL_VEHICLE_GRAPHIC_TYPE",
                fragment.graphicType.getKey());
        GraphicValueType type = fragment.graphicType;
        List<DataLabel> labels = new ArrayList<>();
        Map<Date, PlayerVehicleStats> datedStats = fragment.statsByDate;
        if (datedStats != null) {
            // The dates are sorted ascending because a HashMap key set has no order, so the labels
            // run from oldest to newest.
            List<Date> dates = new ArrayList<>(datedStats.keySet());
            Collections.sort(dates);
            for (int index = 0; index < dates.size(); index++) {
                Date date = dates.get(index);
                PlayerVehicleStats stats = fragment.statsByDate.get(date);
                DataLabel label = new DataLabel();
                label.value = type.calculate(stats);
                label.label = dateFormat.format(date.getTime());
                labels.add(label);
            }
        } else {
            VehicleStatistics statistics = fragment.vehicleStatistics;
            if (statistics != null && statistics.getSummaryStatistic() != null) {
                // No daily stats: repeat the current summary value for each of the last 14 days
                for (int day = 0; day < 14; day++) {
                    // Offsets run from 13 days down to 0, so the labels run from 13 days ago to
                    // today, all with the same value.
                    labels.add(fragment.buildDataLabel(type, (14 - day - 1) * 86400000L));
                }
            }
        }
        VehicleStatistics statistics = fragment.vehicleStatistics;
        // The current summary is appended as the newest point in both branches. With no dated
        // stats this gives 15 points, and the last two are both dated today.
        if (statistics != null && statistics.getSummaryStatistic() != null) {
            labels.add(fragment.buildDataLabel(type, 0L));
        }
        int size = labels.size();
        int selectedIndex;
        // The newest point is selected; with one point or none the index is 0.
        if (size > 1) {
            selectedIndex = size - 1;
        } else {
            selectedIndex = 0;
        }
        // The step is 1 for up to 7 points; otherwise it is size/7 rounded up, so 15 points gives
        // ceil(2.14) = 3.
        fragment.graph.setDrawableStep(size <= 7 ? 1 : (int) Math.ceil(size * 1.0F / 7.0F));
        // Labels are drawn only when there is more than one point, since selectedIndex is 0
        // otherwise.
        fragment.graph.setDrawLabels(selectedIndex != 0);
        // Integer calculations are used only for the BATTLES type.
        fragment.graph.setUseIntegerForCalculations(fragment.graphicType == GraphicValueType.BATTLES);
        fragment.graph.setData(selectedIndex, labels);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // Control i is styled and titled from the type stored under key i: the current type
            // gets DefaultTextAppearance31 and the others get DefaultTextAppearance30.
            List<View> controls = fragment.chartTypeSelector.views;
            for (int i = 0; i < controls.size(); i++) {
                TextView view = (TextView) controls.get(i);
                view.setTextAppearance(activity, chartValueTypes.get(i) == fragment.graphicType
                        ? R.style.DefaultTextAppearance31 : R.style.DefaultTextAppearance30);
                view.setText(ResourceMapper.getGraphicTypeRes(chartValueTypes.get(i)));
            }
        }
    }

    /**
     * Fills the value of every stat row from the statistic of the selected battle mode.
     */
    static void updateStatValues(VehicleStatisticsFragment fragment) {
        // The max XP row is shown only for random battles.
        if (fragment.battleMode == BattleMode.ALL_RANDOM) {
            fragment.maxXpView.setVisibility(View.VISIBLE);
        } else {
            fragment.maxXpView.setVisibility(View.GONE);
        }
        // Every row's text is rebuilt each time: empty while statistics are null, and an em dash
        // when the selected mode has no statistic.
        for (StatRow row : fragment.statRows) {
            VehicleStatistics statistics = fragment.vehicleStatistics;
            int labelRes = row.labelRes;
            CharSequence value = "";
            if (statistics != null) {
                BattleModeStatistic modeStatistic = null;
                // Picks the statistic matching battleMode; a mode not listed leaves it null, which
                // gives the dash.
                switch (fragment.battleMode) {
                    case ALL_RANDOM:
                        modeStatistic = statistics.getSummaryStatistic();
                        break;
                    case CLAN:
                        modeStatistic = statistics.getClanStatistic();
                        break;
                    case TEAM:
                        modeStatistic = statistics.getTeamStatistic();
                        break;
                    case LADDER_TEAM:
                        modeStatistic = statistics.getLadderTeamStatistic();
                        break;
                    case STRONGHOLD_DEFENSE:
                        modeStatistic = statistics.getStrongholdDefenseStatistic();
                        break;
                    case STRONGHOLD_SKIRMISH:
                        modeStatistic = statistics.getStrongholdSkirmishStatistic();
                        break;
                    default:
                        break;
                }
                if (modeStatistic == null) {
                    value = StatFormatter.applyTextAppearance(fragment.getActivity(), "\u2014");
                } else {
                    switch (labelRes) {
                        // Most values are totals divided by battles through formatRatio. Survived
                        // and victories use formatValueMode with VALUE on the count and the
                        // battles.
                        case R.string.battles_participated:
                            value = fragment.formatter.formatLong(modeStatistic.getBattles());
                            break;
                        case R.string.battles_survived:
                            value = fragment.formatter.formatValueMode(modeStatistic.getSurvivedBattles(),
                                    modeStatistic.getBattles(), ValueMode.VALUE);
                            break;
                        case R.string.capture_points:
                            value = fragment.formatter.formatRatio(modeStatistic.getCapturePoints(),
                                    modeStatistic.getBattles(), false);
                            break;
                        case R.string.damage_caused:
                            value = fragment.formatter.formatRatio(modeStatistic.getDamageDealt(),
                                    modeStatistic.getBattles(), false);
                            break;
                        case R.string.defense_points:
                            value = fragment.formatter.formatRatio(modeStatistic.getDroppedCapturePoints(),
                                    modeStatistic.getBattles(), false);
                            break;
                        case R.string.hit_ratio:
                            value = fragment.formatter.formatPercentValue(modeStatistic.getHitsPercents());
                            break;
                        case R.string.maxxp_per_battle:
                            // Max XP comes from the overall statistics, not the mode statistic,
                            // and its row is hidden for other modes.
                            value = fragment.formatter.formatLong(statistics.getMaxXp());
                            break;
                        case R.string.total_destroyed:
                            value = fragment.formatter.formatRatio(modeStatistic.getFrags(),
                                    modeStatistic.getBattles(), false);
                            break;
                        case R.string.total_detected:
                            value = fragment.formatter.formatRatio(modeStatistic.getSpotted(),
                                    modeStatistic.getBattles(), false);
                            break;
                        case R.string.total_experience:
                            value = fragment.formatter.formatRatio(modeStatistic.getXp(), modeStatistic.getBattles(), false);
                            break;
                        case R.string.total_victories:
                            value = fragment.formatter.formatValueMode(modeStatistic.getWins(), modeStatistic.getBattles(), ValueMode.VALUE);
                            break;
                        case R.string.vehicle_stun_assist_damage:
                            // Both stun values are divided by battles on stunning vehicles, not by
                            // all battles.
                            value = fragment.formatter.formatRatio(modeStatistic.getStunAssistedDamage(),
                                    modeStatistic.getBattlesOnStunningVehicles(), false);
                            break;
                        case R.string.vehicle_stun_count:
                            value = fragment.formatter.formatRatio(modeStatistic.getStunNumber(),
                                    modeStatistic.getBattlesOnStunningVehicles(), false);
                            break;
                        default:
                            // Any other row is logged and left blank.
                            Timber.d("getValue key: %s", labelRes);
                            break;
                    }
                }
            }
            row.valueView.setText(value);
        }
    }

    /**
     * Show all views that are responsible for displaying graphic stats.
     */
    static void showGraph(VehicleStatisticsFragment fragment) {
        ViewGroup controls = fragment.graphicControls;
        // As in hideGraph, nothing changes unless all three views exist.
        if (controls != null && fragment.graph != null && fragment.graphicDivider != null) {
            controls.setVisibility(View.VISIBLE);
            fragment.graph.setVisibility(View.VISIBLE);
            fragment.graphicDivider.setVisibility(View.VISIBLE);
        }
    }

    static boolean sameBattleCount(PlayerVehicleStats first, PlayerVehicleStats second) {
        // False if either side is null; otherwise true only when both battle counts are equal.
        return first != null && second != null && first.getBattles() == second.getBattles();
    }
}
