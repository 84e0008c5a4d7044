/*
 * Builds five bar charts of one account's per-vehicle statistics: battle count, win rate, and
 * average damage, experience and frags per battle. onActivityCreated reads the account id and
 * calls loadStatistics, which requests the statistics and the vehicle info on background
 * schedulers and delivers the outcome on the main thread to LoadSuccessAction or LoadErrorAction.
 * Each chart's state lives in a ChartSpec: its type, preference key, selected mode, toggle group
 * and graph view. updateChart groups statistics by nation, vehicle class or tier according to that
 * mode, sets the graph's scale and values, and saves the mode so setupChartBlock can restore it
 * next time.
 */
package net.galderex.mobile.screens.profile_new;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.ApiRequestBuilder;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.common.LabelFormatter;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.common.NumberFormatter;
import net.galderex.mobile.customwidget.ChartEntry;
import net.galderex.mobile.customwidget.GraphViewNew;
import net.galderex.mobile.customwidget.LoadingView;
import net.galderex.mobile.loadingservice.logging.RequestLogger;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BasePullToRefreshFragment;
import net.galderex.mobile.util.ToggleGroup;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import rx.android.schedulers.AndroidSchedulers;

public class GraphicsFragment extends BasePullToRefreshFragment {

    /**
     * Argument key under which createArguments stores the account id; onActivityCreated reads it
     * back.
     */
    public static final String KEY_ACCOUNT_ID = "net.galderex.mobile.screens.profile_new.ACCOUNT_ID";

    /**
     * Used as the preference key for the win-rate chart's saved mode, like the four keys below are
     * for the other charts.
     */
    private static final String KEY_CHART_TYPE = "KEY_CHART_TYPE";

    private static final String KEY_CHART_TYPE_AVG_DAMAGE = "KEY_CHART_TYPE_DAMAGE";

    private static final String KEY_CHART_TYPE_BATTLES_COUNT = "KEY_CHART_TYPE_BATTLES";

    private static final String KEY_CHART_TYPE_AVG_XP = "KEY_CHART_TYPE_AVG_XP";

    private static final String KEY_CHART_TYPE_AVG_FRAGS = "KEY_CHART_TYPE_AVG_FRAGS";

    // maps a toggle index to a chart mode
    static final SparseIntArray chartTypeKeys = new ChartTypeKeyArray();

    static final SparseIntArray chartStyleKeys = new ChartStyleKeyArray();

    /**
     * Declared as a plain View; showError stops the animation only when the inflated view really
     * is a LoadingView.
     */
    View loadingView;

    TextView errorText;

    View scrollView;

    /**
     * Vehicle info keyed by vehicle id, read by every chart builder; must be non-null whenever
     * vehicleStatistics is non-null, since the builders look vehicles up in it unchecked.
     */
    Map<Long, EncyclopediaVehicleNew> vehiclesById;

    /**
     * Per-vehicle statistics of the account; a null list makes every builder produce all-zero
     * entries.
     */
    List<VehicleStatistics> vehicleStatistics;

    /**
     * Account whose statistics are shown.
     */
    private long accountId;

    /**
     * One ChartSpec per chart block; setupChartBlock later attaches the saved mode, toggle group
     * and graph view to each.
     */
    final ChartSpec battlesChart = new ChartSpec(ChartType.BATTLES_COUNT,
        KEY_CHART_TYPE_BATTLES_COUNT, R.string.total_battles, (byte) 0);

    final ChartSpec damageChart = new ChartSpec(ChartType.AVG_DAMAGE, KEY_CHART_TYPE_AVG_DAMAGE,
        R.string.damage_average, (byte) 0);

    /**
     * Shares the general KEY_CHART_TYPE preference key rather than a chart-specific one.
     */
    final ChartSpec winsChart = new ChartSpec(ChartType.WINS, KEY_CHART_TYPE, R.string.total_victories, (byte) 0);

    final ChartSpec xpChart = new ChartSpec(ChartType.AVG_XP, KEY_CHART_TYPE_AVG_XP, R.string.average_experience,
        (byte) 0);

    final ChartSpec fragsChart = new ChartSpec(ChartType.AVG_FRAGS,
        KEY_CHART_TYPE_AVG_FRAGS, R.string.total_destroyed, (byte) 0);

    /**
     * Formats each entry's label; created in onViewCreated, so the chart builders can only run
     * after the view exists.
     */
    NumberFormatter valueFormatter;

    /**
     * Takes the fragment explicitly and switches the screen to its error state: content and
     * loading indicator hidden, message from LabelFormatter shown.
     */
    static void showError(GraphicsFragment fragment, Throwable e) {
        fragment.scrollView.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.loadingView instanceof LoadingView) {
            ((LoadingView) fragment.loadingView).stopLoading();
        }
        fragment.errorText.setVisibility(View.VISIBLE);
        fragment.errorText.setText(LabelFormatter.errorMessage(e));
    }

    /**
     * Fills the chart with data for its current mode: 0 - by nation, 1 - by vehicle class, 2 - by tier.
     */
    static void updateChart(GraphicsFragment fragment, ChartSpec chart) {
        // Stays null only if the chart type matches no case, in which case the graph keeps its old
        // values.
        List<ChartEntry> entries = null;
        FragmentActivity activity = fragment.getActivity();
        // Without an activity the toggles are left unstyled, but the data below is still computed
        // and the mode still saved.
        if (activity != null) {
            // highlight the toggle of the selected mode
            List<View> toggleViews = chart.toggleGroup.toggleViews;
            // Toggle i is highlighted when chartTypeKeys maps i to the current mode; all other
            // toggles get the plain style.
            for (int i = 0; i < toggleViews.size(); i++) {
                ((TextView) toggleViews.get(i)).setTextAppearance(activity,
                    chartTypeKeys.get(i) == chart.mode
                        ? R.style.DefaultTextAppearance21 : R.style.DefaultTextAppearance30);
            }
        }
        // Mode 0 groups by nation, 1 by vehicle class and 2 by tier; every mode handles the same
        // five chart types.
        switch (chart.mode) {
            case 0: {
                GraphViewNew graph = chart.graphView;
                switch (chart.type) {
                    case BATTLES_COUNT:
                        entries = fragment.battlesByNation(fragment.vehicleStatistics, fragment.vehiclesById);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_DAMAGE:
                        entries = fragment.averageByNation(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_DAMAGE);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_XP:
                        entries = fragment.averageByNation(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_XP);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_FRAGS:
                        entries = fragment.averageByNation(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_FRAGS);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    // Win rates are percentages, so the scale is fixed to 0..100 instead of being
                    // derived from the entries.
                    case WINS:
                        entries = fragment.winRateByNation(fragment.vehicleStatistics, fragment.vehiclesById);
                        graph.setMaxValue(100.0f);
                        graph.setMinValue(0.0f);
                        break;
                    default:
                        break;
                }
                // Values are set after the scale, so the graph gets its new bounds together with
                // the data.
                if (entries != null) {
                    graph.setValues(entries);
                }
                break;
            }
            // Battles by class is built inline below; the other four types delegate to the class
            // builders.
            case 1: {
                GraphViewNew graph = chart.graphView;
                switch (chart.type) {
                    case BATTLES_COUNT: {
                        List<VehicleStatistics> stats = fragment.vehicleStatistics;
                        Map<Long, EncyclopediaVehicleNew> vehicles = fragment.vehiclesById;
                        entries = new ArrayList<ChartEntry>();
                        // Running battle total per vehicle class; statistics whose vehicle is
                        // missing from vehiclesById or which have no summary are skipped.
                        Map<VehicleClass, Integer> valuesSum = new HashMap<VehicleClass, Integer>();
                        if (stats != null) {
                            for (VehicleStatistics statItem : stats) {
                                EncyclopediaVehicleNew vi = vehicles.get(statItem.getVehicleId());
                                BattleModeStatistic ms = statItem.getSummaryStatistic();
                                if (vi != null && ms != null) {
                                    VehicleClass vclass = vi.getVehicleClass();
                                    valuesSum.put(vclass,
                                        (valuesSum.containsKey(vclass) ? valuesSum.get(vclass) : 0)
                                            + ms.getBattles());
                                }
                            }
                        }
                        // Every class in VehicleClass.values() gets an entry, with 0 for classes
                        // the account never played, so the bar count does not depend on the data.
                        for (VehicleClass vc : VehicleClass.values()) {
                            int sum = 0;
                            if (valuesSum.containsKey(vc))
                                sum = valuesSum.get(vc);

                            // Counts are formatted with the second formatter argument true, unlike
                            // averages and percentages, which pass false.
                            entries.add(new ChartEntry(sum,
                                fragment.valueFormatter.format(sum, true).toString(),
                                LabelFormatter.vehicleClassName(vc)));
                        }
                        // Example: class sums 120, 40 and 0 give a max of 120 and, through
                        // computeMinValue, a min of 0.
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    }
                    case AVG_DAMAGE:
                        entries = fragment.averageByClass(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_DAMAGE);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_XP:
                        entries = fragment.averageByClass(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_XP);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_FRAGS:
                        entries = fragment.averageByClass(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_FRAGS);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case WINS:
                        entries = fragment.winRateByClass(fragment.vehicleStatistics, fragment.vehiclesById);
                        graph.setMaxValue(100.0f);
                        graph.setMinValue(0.0f);
                        break;
                    default:
                        break;
                }
                if (entries != null) {
                    graph.setValues(entries);
                }
                break;
            }
            // Tier mode always yields ten entries, one per tier 1 to 10.
            case 2: {
                GraphViewNew graph = chart.graphView;
                switch (chart.type) {
                    case BATTLES_COUNT:
                        entries = fragment.battlesByTier(fragment.vehicleStatistics, fragment.vehiclesById);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_DAMAGE:
                        entries = fragment.averageByTier(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_DAMAGE);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_XP:
                        entries = fragment.averageByTier(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_XP);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case AVG_FRAGS:
                        entries = fragment.averageByTier(fragment.vehicleStatistics, fragment.vehiclesById,
                            ChartType.AVG_FRAGS);
                        graph.setMaxValue(computeMaxValue(entries));
                        graph.setMinValue(computeMinValue(entries));
                        break;
                    case WINS:
                        entries = fragment.winRateByTier(fragment.vehicleStatistics, fragment.vehiclesById);
                        graph.setMaxValue(100.0f);
                        graph.setMinValue(0.0f);
                        break;
                    default:
                        // Cleared explicitly so the null check below leaves the graph untouched.
                        entries = null;
                        break;
                }
                if (entries != null) {
                    graph.setValues(entries);
                }
                break;
            }
            // An unknown mode leaves the graph as it is, but the mode value is still saved below.
            default:
                break;
        }
        // Persisting the mode here lets setupChartBlock restore it the next time the view is
        // created.
        Prefs.saveInt(AssistantApp.getAppContext(), chart.prefKey, chart.mode);
    }

    /**
     * Counterpart of showError: shows the scrolling content and hides both the error text and the
     * loading indicator.
     */
    static void showContent(GraphicsFragment fragment) {
        fragment.scrollView.setVisibility(View.VISIBLE);
        fragment.errorText.setVisibility(View.GONE);
        fragment.loadingView.setVisibility(View.GONE);
    }

    /**
     * Packs the account id into the argument bundle expected by onActivityCreated.
     */
    public static Bundle createArguments(long accountId) {
        Bundle attrs = new Bundle();
        attrs.putLong(KEY_ACCOUNT_ID, accountId);
        return attrs;
    }

    /**
     * Arguments should come from createArguments; onActivityCreated reads the account id from
     * them.
     */
    public static GraphicsFragment newInstance(Bundle args) {
        GraphicsFragment fragment = new GraphicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // just creating view. Data will be loaded on onActivityCreated call
        return inflater.inflate(R.layout.fragment_graphics, container, false);
    }

    /**
     * Creates the formatter and finds the state views before the chart blocks are set up, because
     * the blocks' builders depend on valueFormatter.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context is kept by the formatter, so it does not hold on to the
        // activity.
        Context context = view.getContext().getApplicationContext();

        valueFormatter = new GraphValueFormatter(this, context);

        // These three views are switched between by showContent, showError and onActivityCreated.
        errorText = (TextView) view.findViewById(R.id.failed);
        loadingView = view.findViewById(R.id.loading);
        scrollView = view.findViewById(R.id.scroll_view);

        // setup chart blocks
        setupChartBlock(battlesChart, view.findViewById(R.id.block_battles));
        setupChartBlock(winsChart, view.findViewById(R.id.block_wins));
        setupChartBlock(damageChart, view.findViewById(R.id.block_avg_damage));
        setupChartBlock(xpChart, view.findViewById(R.id.block_avg_xp));
        setupChartBlock(fragsChart, view.findViewById(R.id.block_avg_frags));
    }

    /**
     * Connects one layout block to its ChartSpec: sets the title, restores the saved mode,
     * attaches graph and toggle group, and selects the matching toggle.
     */
    private void setupChartBlock(ChartSpec chart, View chartBlock) {
        // set title
        TextView title = (TextView) chartBlock.findViewById(R.id.title);
        title.setText(chart.titleRes);

        final GraphViewNew graph = (GraphViewNew) chartBlock.findViewById(R.id.graph_view);
        ToggleGroup chartModeSelector = new ToggleGroup();

        // Defaults to mode 0, grouping by nation, when nothing has been saved under the chart's
        // key.
        int mode = Prefs.loadInt(AssistantApp.getAppContext(), chart.prefKey, 0);

        ViewGroup controlsPanel = (ViewGroup) chartBlock.findViewById(R.id.chart_controls_layout);
        // The mode is set before any listener is attached, so updateChart and the toggle
        // highlighting see the restored value.
        chart.mode = mode;
        chart.toggleGroup = chartModeSelector;
        chart.graphView = graph;
        // GraphClickListener receives both the fragment and this chart's spec.
        chart.graphView.setOnClickListener(new GraphClickListener(this, chart));

        // The toggle views must be bound from the controls panel before the listener is set and an
        // index is selected.
        chart.toggleGroup.bindViews(controlsPanel);
        chart.toggleGroup.listener = new ChartModeToggleListener(this, chart);

        // Turns the saved mode back into a toggle index; SparseIntArray.indexOfValue returns -1 if
        // the mode is not one of the mapped values.
        chartModeSelector.setSelectedIndex(chartTypeKeys.indexOfValue(mode));
    }

    /**
     * Identifies the scroll view as the view the pull-to-refresh base class works on.
     */
    @Override
    protected final int getPullableViewId() {
        return R.id.scroll_view;
    }

    /**
     * A pull-to-refresh reloads with caching turned off, unlike the first load, and is skipped if
     * the fragment is detached.
     */
    @Override
    public final void onRefresh() {
        super.onRefresh();
        Context context = getActivity();
        if (context != null) {
            loadStatistics(context.getApplicationContext(), accountId, false);
        }
    }

    /**
     * Data loading starts here rather than in onCreateView, once the activity and the views exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // The action bar is customised only when the host activity implements ActionBarController.
        if ((activity != null) && (activity instanceof ActionBarController)) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(getString(R.string.infographics));
        }

        // Requires arguments containing KEY_ACCOUNT_ID; without arguments getArguments returns
        // null and this call fails.
        Bundle args = getArguments();
        // Stored in the field so that onRefresh can reload the same account.
        accountId = args.getLong(KEY_ACCOUNT_ID);

        // The first load passes true as isFirstLoading, which turns on caching for the request.
        loadStatistics(getActivity().getApplicationContext(), accountId, true);

        // Only the loading indicator is visible until LoadSuccessAction or LoadErrorAction runs.
        scrollView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads vehicle statistics of the account together with the vehicles info.
     */
    private void loadStatistics(Context context, long accountId, boolean isFirstLoading) {
        // Two streams, the account's detailed vehicle statistics and the vehicle info, each
        // subscribed on the background scheduler, are passed together with StatisticsZipFunc;
        // observeOn moves the outcome to the Android main thread, where LoadSuccessAction or
        // LoadErrorAction receives it, and the subscription is handed to addSubscription.
        addSubscription(g.h_2.a(
            ApiRequestBuilder.create(context)
                .language(LanguageUtils.getCurrentLanguage())
                .logger(new RequestLogger())
                .cache(isFirstLoading)
                .asPlayer()
                .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), null, false).getData()
                .b(new AccountStatisticsFunc(this, accountId))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()),
            loadVehicles()
                .b(new VehiclesInfoFunc(this))
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()),
            // combines both responses
            new StatisticsZipFunc(this))
            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LoadSuccessAction(this), new LoadErrorAction(this)));
    }

    /**
     * Returns the largest entry value, or 0 for an empty list; for values 3, 9 and 4 it returns 9.
     */
    private static float computeMaxValue(List<ChartEntry> entries) {
        float max = 0.0f;
        // Starting from the first value instead of 0 keeps a list of negative values from
        // reporting 0 as its maximum.
        if (entries.size() > 0) {
            max = entries.get(0).getValue();
            for (ChartEntry item : entries) {
                float value = item.getValue();
                if (value > max) {
                    max = value;
                }
            }
        }

        return max;
    }

    /**
     * Finds the smallest value the same way computeMaxValue finds the largest, then scales it
     * before returning.
     */
    private static float computeMinValue(List<ChartEntry> entries) {
        float min = 0.0f;
        if (entries.size() > 0) {
            min = entries.get(0).getValue();
            for (ChartEntry item : entries) {
                float value = item.getValue();
                if (value < min) {
                    min = value;
                }
            }
        }

        // The maximum is computed again so the raw minimum can be scaled against it.
        final float max = computeMaxValue(entries);
        // Returns min * (max - min) / max, or max when all values are equal; values 10, 20 and 40
        // give 10 * 30 / 40 = 7.5, and an empty list gives 0.
        return max != min ? (min * (max - min)) / max : max;
    }

    /**
     * Picks the total that the average builders divide by the battle count.
     */
    private static long getStatisticValue(BattleModeStatistic statistics, ChartType type) {
        switch (type) {
            case AVG_DAMAGE:
                return statistics.getDamageDealt();
            case AVG_XP:
                return statistics.getXp();
            case AVG_FRAGS:
                return statistics.getFrags();
            // Battles and wins have no per-battle total here, so these types contribute 0 to an
            // average.
            case BATTLES_COUNT:
            case WINS:
            default:
                return 0;
        }
    }

    /**
     * Builds chart which shows percent of victories on vehicles by tier.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     */
    private List<ChartEntry> winRateByTier(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById) {
        // Ten entries are always returned, tiers 1 to 10 in order; tiers outside that range are
        // summed but never charted.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<Integer, Integer> vehiclesCount = new HashMap<Integer, Integer>();
        Map<Integer, Integer> vehiclesVictories = new HashMap<Integer, Integer>();
        if (stats != null) {
            for (VehicleStatistics item : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(item.getVehicleId());
                BattleModeStatistic ms = item.getSummaryStatistic();
                // Statistics without matching vehicle info or without a summary are skipped and
                // affect no tier.
                if (vi != null && ms != null) {
                    int tier = vi.getTier();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (vehiclesCount.containsKey(tier)) {
                        tierVehiclesCount = vehiclesCount.get(tier);
                    }
                    // Get vehicles victory count
                    int tierVehiclesVictories = 0;
                    if (vehiclesVictories.containsKey(tier)) {
                        tierVehiclesVictories = vehiclesVictories.get(tier);
                    }

                    // Battles and wins per tier are accumulated separately, so the rate is a
                    // battle-weighted rate for the tier rather than an average of each vehicle's
                    // rate.
                    vehiclesCount.put(tier, tierVehiclesCount + ms.getBattles());
                    vehiclesVictories.put(tier, tierVehiclesVictories + ms.getWins());
                }
            }
        }

        // compute % of victories on vehicles by tier
        for (int i = 1; i <= 10; i++) {
            // A tier with no battles keeps count 0 and is charted as 0% instead of dividing by
            // zero.
            int count = 0;
            if (vehiclesCount.containsKey(i)) {
                count = vehiclesCount.get(i);
            }

            int countItemWin = 0;
            if (vehiclesVictories.containsKey(i))
                countItemWin = vehiclesVictories.get(i);

            // Example: 55 wins in 100 battles at tier 5 give 55 * 100f / 100 = 55.0, labelled by
            // LabelFormatter.tierName(5).
            float victories = 0;
            if (count != 0) {
                victories = countItemWin * 100f / count;
            }

            chartData.add(new ChartEntry(victories,
                valueFormatter.format(victories, false).toString(),
                LabelFormatter.tierName(i)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows percent of victories on vehicles by vehicle class.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     */
    final List<ChartEntry> winRateByClass(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById) {
        // Same calculation as winRateByTier but keyed by vehicle class, with one entry per
        // VehicleClass value in enum order.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<VehicleClass, Integer> vehiclesCount = new HashMap<VehicleClass, Integer>();
        Map<VehicleClass, Integer> vehiclesVictories = new HashMap<VehicleClass, Integer>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    VehicleClass vclass = vi.getVehicleClass();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (vehiclesCount.containsKey(vclass)) {
                        tierVehiclesCount = vehiclesCount.get(vclass);
                    }
                    // Get vehicles victory count
                    int tierVehiclesVictories = 0;
                    if (vehiclesVictories.containsKey(vclass)) {
                        tierVehiclesVictories = vehiclesVictories.get(vclass);
                    }

                    vehiclesCount.put(vclass, tierVehiclesCount + ms.getBattles());
                    vehiclesVictories.put(vclass, tierVehiclesVictories + ms.getWins());
                }
            }
        }

        // compute % of victories on vehicles by vehicle class
        for (VehicleClass vc : VehicleClass.values()) {
            int count = 0;
            if (vehiclesCount.containsKey(vc)) {
                count = vehiclesCount.get(vc);
            }

            int countItemWin = 0;
            if (vehiclesVictories.containsKey(vc))
                countItemWin = vehiclesVictories.get(vc);

            // Example: two vehicles of one class with 60/100 and 20/50 wins/battles give 80 * 100f
            // / 150, about 53.3; a class with no battles gets 0.
            float victories = 0;
            if (count != 0) {
                victories = countItemWin * 100f / count;
            }

            chartData.add(new ChartEntry(victories,
                valueFormatter.format(victories, false).toString(),
                LabelFormatter.vehicleClassName(vc)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows percent of victories on vehicles by nation.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     */
    final List<ChartEntry> winRateByNation(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById) {
        // Same calculation as winRateByTier but keyed by nation, with one entry per VehicleNation
        // value in enum order.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<VehicleNation, Integer> vehiclesCount = new HashMap<VehicleNation, Integer>();
        Map<VehicleNation, Integer> vehiclesVictories = new HashMap<VehicleNation, Integer>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    VehicleNation vn = vi.getNation();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (vehiclesCount.containsKey(vn)) {
                        tierVehiclesCount = vehiclesCount.get(vn);
                    }
                    // Get vehicles victory count
                    int tierVehiclesVictories = 0;
                    if (vehiclesVictories.containsKey(vn)) {
                        tierVehiclesVictories = vehiclesVictories.get(vn);
                    }

                    vehiclesCount.put(vn, tierVehiclesCount + ms.getBattles());
                    vehiclesVictories.put(vn, tierVehiclesVictories + ms.getWins());
                }
            }
        }

        // compute % of victories on vehicles by nation
        for (VehicleNation vn : VehicleNation.values()) {
            int count = 0;
            if (vehiclesCount.containsKey(vn)) {
                count = vehiclesCount.get(vn);
            }

            int countItemWin = 0;
            if (vehiclesVictories.containsKey(vn))
                countItemWin = vehiclesVictories.get(vn);

            // Float arithmetic via 100f keeps the fractional percentage; an integer division here
            // would truncate it.
            float victories = 0;
            if (count != 0) {
                victories = countItemWin * 100f / count;
            }

            chartData.add(new ChartEntry(victories,
                valueFormatter.format(victories, false).toString(),
                LabelFormatter.nationName(vn)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows average of something values on vehicles by tier.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     * @param type a key representing which kind of data will be used.
     */
    private List<ChartEntry> averageByTier(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById,
            ChartType type) {
        // Averages a per-battle total chosen by type (damage, experience or frags) over all
        // battles of each tier, for tiers 1 to 10.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<Integer, Integer> valuesCount = new HashMap<Integer, Integer>();
        // The sums are long because totals such as damage dealt are added up over every vehicle of
        // the tier.
        Map<Integer, Long> valuesSum = new HashMap<Integer, Long>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    int tier = vi.getTier();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (valuesCount.containsKey(tier)) {
                        tierVehiclesCount = valuesCount.get(tier);
                    }
                    // Get vehicle key value sum
                    long tierVehiclesVictories = 0;
                    if (valuesSum.containsKey(tier)) {
                        tierVehiclesVictories = valuesSum.get(tier);
                    }

                    // The divisor is the battle count, not the number of vehicles, so the result
                    // is a per-battle average across the whole tier.
                    valuesCount.put(tier, tierVehiclesCount + ms.getBattles());
                    // For BATTLES_COUNT or WINS getStatisticValue adds 0, so only the three
                    // average types give non-zero values.
                    valuesSum.put(tier, tierVehiclesVictories + getStatisticValue(ms, type));
                }
            }
        }

        // compute average value per battle by tier
        for (int i = 1; i <= 10; i++) {
            int count = 0;
            if (valuesCount.containsKey(i)) {
                count = valuesCount.get(i);
            }

            long sum = 0;
            if (valuesSum.containsKey(i))
                sum = valuesSum.get(i);

            // Example: tier 5 vehicles with 80000 and 40000 damage over 100 and 50 battles give
            // 120000 / 150 = 800.0.
            float value = 0;
            if (count != 0) {
                // Multiplying by 1.0f forces float division; a tier with no battles keeps the
                // value 0.
                value = 1.0f * sum / count;
            }

            chartData.add(new ChartEntry(value,
                valueFormatter.format(value, false).toString(),
                LabelFormatter.tierName(i)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows average of something values on vehicles by vehicle class.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     * @param type a key representing which kind of data will be used.
     */
    final List<ChartEntry> averageByClass(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById,
            ChartType type) {
        // Per-battle average of the chosen total for each VehicleClass value, built the same way
        // as averageByTier.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<VehicleClass, Integer> valuesCount = new HashMap<VehicleClass, Integer>();
        Map<VehicleClass, Long> valuesSum = new HashMap<VehicleClass, Long>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    VehicleClass vclass = vi.getVehicleClass();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (valuesCount.containsKey(vclass)) {
                        tierVehiclesCount = valuesCount.get(vclass);
                    }
                    // Get vehicle key value sum
                    long tierVehiclesVictories = 0;
                    if (valuesSum.containsKey(vclass)) {
                        tierVehiclesVictories = valuesSum.get(vclass);
                    }

                    // The operands are in the other order than in averageByTier, but the sums are
                    // the same.
                    valuesCount.put(vclass, ms.getBattles() + tierVehiclesCount);
                    valuesSum.put(vclass, getStatisticValue(ms, type) + tierVehiclesVictories);
                }
            }
        }

        // compute average value per battle by vehicle class
        for (VehicleClass vc : VehicleClass.values()) {
            int count = 0;
            if (valuesCount.containsKey(vc)) {
                count = valuesCount.get(vc);
            }

            long sum = 0;
            if (valuesSum.containsKey(vc))
                sum = valuesSum.get(vc);

            // Classes without battles stay at 0 rather than dividing by zero.
            float value = 0;
            if (count != 0) {
                value = 1.0f * sum / count;
            }

            chartData.add(new ChartEntry(value,
                valueFormatter.format(value, false).toString(),
                LabelFormatter.vehicleClassName(vc)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows average of something values on vehicles by nation.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     * @param type a key representing which kind of data will be used.
     */
    final List<ChartEntry> averageByNation(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById,
            ChartType type) {
        // Per-battle average of the chosen total for each VehicleNation value, built the same way
        // as averageByTier.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<VehicleNation, Integer> valuesCount = new HashMap<VehicleNation, Integer>();
        Map<VehicleNation, Long> valuesSum = new HashMap<VehicleNation, Long>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    VehicleNation vn = vi.getNation();
                    // Get vehicles count
                    int tierVehiclesCount = 0;
                    if (valuesCount.containsKey(vn)) {
                        tierVehiclesCount = valuesCount.get(vn);
                    }
                    // Get vehicle key value sum
                    long tierVehiclesVictories = 0;
                    if (valuesSum.containsKey(vn)) {
                        tierVehiclesVictories = valuesSum.get(vn);
                    }

                    // Battle counts are int sums, while the statistic totals below are long sums.
                    valuesCount.put(vn, ms.getBattles() + tierVehiclesCount);
                    valuesSum.put(vn, getStatisticValue(ms, type) + tierVehiclesVictories);
                }
            }
        }

        // compute average value per battle by nation
        for (VehicleNation vn : VehicleNation.values()) {
            int count = 0;
            if (valuesCount.containsKey(vn)) {
                count = valuesCount.get(vn);
            }

            long sum = 0;
            if (valuesSum.containsKey(vn))
                sum = valuesSum.get(vn);

            float value = 0;
            // Example: a nation with 300 frags over 250 battles gives 1.0f * 300 / 250 = 1.2.
            if (count != 0) {
                value = 1.0f * sum / count;
            }

            chartData.add(new ChartEntry(value,
                valueFormatter.format(value, false).toString(),
                LabelFormatter.nationName(vn)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows quantity of battles by tier.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     */
    final List<ChartEntry> battlesByTier(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById) {
        // Sums battles per tier and returns ten entries for tiers 1 to 10, with 0 for tiers
        // without battles.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<Integer, Integer> valuesSum = new HashMap<Integer, Integer>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    int tier = vi.getTier();
                    // Get vehicle key value sum
                    int tierVehiclesVictories = 0;
                    if (valuesSum.containsKey(tier)) {
                        tierVehiclesVictories = valuesSum.get(tier);
                    }

                    // Only battle counts are summed here, so no statistic type is needed.
                    valuesSum.put(tier, tierVehiclesVictories + ms.getBattles());
                }
            }
        }

        // collect battles count by tier
        for (int i = 1; i <= 10; i++) {

            // Tiers outside 1 to 10 are summed above but not read here.
            int sum = 0;
            if (valuesSum.containsKey(i))
                sum = valuesSum.get(i);

            // The int sum is passed as the entry value, and its label is formatted with true like
            // the other count charts.
            chartData.add(new ChartEntry(sum,
                valueFormatter.format(sum, true).toString(),
                LabelFormatter.tierName(i)));
        }

        return chartData;
    }

    /**
     * Builds chart which shows quantity of battles by nation.
     * 
     * @param stats list of {@link VehicleStatistics}.
     * @param vehiclesById vehicles info.
     */
    final List<ChartEntry> battlesByNation(List<VehicleStatistics> stats, Map<Long, EncyclopediaVehicleNew> vehiclesById) {
        // Sums battles per nation and returns one entry per VehicleNation value in enum order,
        // with 0 for nations without battles.
        List<ChartEntry> chartData = new ArrayList<ChartEntry>();
        Map<VehicleNation, Integer> valuesSum = new HashMap<VehicleNation, Integer>();
        if (stats != null) {
            for (VehicleStatistics statItem : stats) {
                EncyclopediaVehicleNew vi = vehiclesById.get(statItem.getVehicleId());
                BattleModeStatistic ms = statItem.getSummaryStatistic();
                if (vi != null && ms != null) {
                    VehicleNation vn = vi.getNation();
                    // Get vehicle key value sum
                    int tierVehiclesVictories = 0;
                    if (valuesSum.containsKey(vn)) {
                        tierVehiclesVictories = valuesSum.get(vn);
                    }

                    valuesSum.put(vn, tierVehiclesVictories + ms.getBattles());
                }
            }
        }

        // collect battles count by nation
        for (VehicleNation vn : VehicleNation.values()) {

            int sum = 0;
            if (valuesSum.containsKey(vn))
                sum = valuesSum.get(vn);

            // The label comes from LabelFormatter.nationName, matching the nation order of
            // VehicleNation.values().
            chartData.add(new ChartEntry(sum,
                valueFormatter.format(sum, true).toString(),
                LabelFormatter.nationName(vn)));
        }

        return chartData;
    }
}
