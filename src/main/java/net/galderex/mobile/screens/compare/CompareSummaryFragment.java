/*
 * Shows a side-by-side comparison of two accounts: a table of overall and battle performance
 * statistics, and a horizontal chart of battles grouped by nation, vehicle class or tier. Account
 * IDs come from the fragment arguments or from onValueChanged. updateData fills whatever is
 * already loaded and, while the matching LoadStateTracker reports it loadable, starts a
 * RatingsLoadThread for the table or a SummaryLoadThread for the chart. The static helpers write
 * accounts and vehicle statistics into the fragment's package-visible fields, so the fill methods
 * only read those fields. Table rows are built once per view creation by populateTable and later
 * only refilled and recolored by fillComparisons, so populateTable must run first.
 */
package net.galderex.mobile.screens.compare;

import com.badoo.mobile.util.WeakHandler;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.DataUpdatable;
import net.galderex.mobile.uicomponents.HorizontalChartView;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.uicomponents.StatItem;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ValueMode;
import net.galderex.mobile.util.ViewSelector;
import net.galderex.mobile.api.request.LoadStateTracker;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements LongPairCallback through onValueChanged, which swaps in a new pair of account IDs.
 * Implements DataUpdatable through updateData and onReady, both of which refill the screen and
 * start any loads that are still needed.
 */
public class CompareSummaryFragment
    extends BaseFragment
    implements LongPairCallback, DataUpdatable
{
    /** Whether the next chart type change is the first one; it then skips the layout listener. */
    boolean firstLayoutPending = true;
    /** The statistics formatter. */
    private final StatFormatter formatter = new StatFormatter(AssistantApp.getContext());
    
    /** The load state of the account data shown in the table. */
    LoadStateTracker firstLoader = new LoadStateTracker();
    /** The load state of the vehicle data shown in the chart. */
    LoadStateTracker secondLoader = new LoadStateTracker();

    /** The first account ID. */
    long firstAccountId;
    /** The second account ID. */
    long secondAccountId;
    
    /**
     * The two table sections. Each CompareRowHolder names one of them, and populateTable empties
     * both before adding rows.
     */
    private ViewGroup overallResultsContainer, battlePerformanceContainer;
    /**
     * Draws both accounts' battle counts side by side. updateChartHeight sets its height from the
     * number of bars of the current chart type.
     */
    HorizontalChartView chartView;
    /**
     * Kept so applyChartType can attach a layout listener to the view tree after the first chart
     * type change.
     */
    View rootView;
    /** The loading layout for chart. */
    LoadingLayout chartLoadingLayout;
    /**
     * Switches the table area between loading, content and error states; updateData and
     * onValueChanged put it into loading until account data is present.
     */
    LoadingLayout tableLoadingLayout;
    /**
     * Made visible by populateTable when the rows are built.
     */
    private ViewGroup tableContainer;

    private LinearLayout widgetContainer;

    /** Current chart type. */
    int chartType;

    /**
     * Holds the chart type controls. A control's list index maps to a chart type through
     * SortOrderMaps.forwardSortOrder, and the listener is set only when the layout contains the
     * controls.
     */
    ViewSelector chartControls;

    /** The cached rows. */
    private List<CompareRowHolder> tableRows;

    /** The inflater. */
    private LayoutInflater inflater;

    /**
     * Taken in onCreate and used for row labels and every comparison color, so it is set before
     * onCreateView builds the table.
     */
    private Resources resources;

    /** The vehicle statistics for first account. */
    List<VehicleStatistics> firstVehicleStats;
    /** The vehicle statistics for second account. */
    List<VehicleStatistics> secondVehicleStats;
    /** The encyclopedia vehicles dictionary. */
    Map<Long, EncyclopediaVehicleNew> vehicles;
    /** The account player information for first account. */
    WotAccount firstAccount;
    /** The account player information for second account. */
    WotAccount secondAccount;

    /** Refills the chart of the current type with animation. */
    static void fillChartAnimated(CompareSummaryFragment fragment)
    {
        // Goes through the instance so static callers can reach the private fillChart, with
        // animation on, unlike the refill in updateData.
        fragment.fillChart(true);
    }

    /**
     * The IDs are kept in fields for the next load and also written to the arguments, so onCreate
     * reads the new pair if the fragment is recreated.
     */
    @Override
    public final void onValueChanged(long firstAccountId, long secondAccountId)
    {
        this.firstAccountId = firstAccountId;
        this.secondAccountId = secondAccountId;
        // Any failure writing to the arguments, for example when none were set, is only logged, so
        // the reload below still happens.
        try
        {
            Bundle b = getArguments();
            b.putLong("key_account_id_first", firstAccountId);
            b.putLong("key_account_id_second", secondAccountId);
        }
        catch (Exception ex)
        {
            Timber.e(ex);
        }
        // Before attachment the loading layouts may not exist yet, so only the IDs are stored and
        // loading waits for the next updateData.
        if (isAdded())
        {
            // Fresh trackers replace the ones that followed the previous pair, so updateData
            // judges hasData and isLoadable for the new IDs from their own state.
            firstLoader = new LoadStateTracker();
            secondLoader = new LoadStateTracker();
            chartLoadingLayout.showLoading();
            tableLoadingLayout.showLoading();

            updateData();
        }
    }

    /**
     * Creates new fragment instance with account IDs set.
     *
     * @param firstAccountId the first account id
     * @param secondAccountId the second account id
     */
    public static CompareSummaryFragment newInstance(long firstAccountId, long secondAccountId)
    {
        // The keys must match those read in onCreate and written in onValueChanged.
        CompareSummaryFragment f = new CompareSummaryFragment();
        Bundle b = new Bundle();
        b.putLong("key_account_id_first", firstAccountId);
        b.putLong("key_account_id_second", secondAccountId);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 for a missing key, so a fragment created without newInstance
        // compares account 0 with account 0.
        firstAccountId = getArguments().getLong("key_account_id_first");
        secondAccountId = getArguments().getLong("key_account_id_second");
        resources = getResources();
        // Fixed scale of 1.0 for every value this fragment formats.
        formatter.scale = 1.0f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHandler(new WeakHandler());
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_profile_compare_summary, container, false);
        overallResultsContainer = (ViewGroup)rootView.findViewById(R.id.overall_results_container);
        battlePerformanceContainer = (ViewGroup)rootView.findViewById(R.id.battle_perfrormance_container);
        chartView = (HorizontalChartView)rootView.findViewById(R.id.chart);
        widgetContainer = (LinearLayout)rootView.findViewById(R.id.widget_container);
        chartLoadingLayout = (LoadingLayout)rootView.findViewById(R.id.loading_layout_chart);
        tableLoadingLayout = (LoadingLayout)rootView.findViewById(R.id.loading_layout_table);
        tableContainer = (ViewGroup)rootView.findViewById(R.id.table_container);

        // Restores the chart type last saved by applyChartType. The default 0 is the nation chart,
        // which is also what updateChartHeight uses for unknown values.
        chartType = Prefs.loadInt(AssistantApp.getContext(), "KEY_CHART_TYPE", 0);

        ViewGroup chartControlLayout =
            (ViewGroup)rootView.findViewById(R.id.chart_controls_layout);
        chartControls = new ViewSelector();
        // Without the control layout the selector stays empty and has no listener, so the chart
        // keeps the restored type.
        if (chartControlLayout != null) 
        {
            chartControls.setViewsFrom(chartControlLayout);
            chartControls.listener = new SummaryIndexListener(this);
            chartControls.select(chartType);
        }
        
        SummaryClickListener clk = new SummaryClickListener(this);

        // Needs chartView and chartType, so it runs after both are set.
        updateChartHeight();

        chartView.setOnClickListener(clk);

        // The order of the adds is the on-screen order inside each section, and the third argument
        // puts a divider after that row. The list is rebuilt on every view creation, so each
        // holder refers to a row of the current view hierarchy once populateTable runs.
        tableRows = new ArrayList<CompareRowHolder>();
        tableRows.add(new CompareRowHolder(R.string.personal_rating_long, overallResultsContainer, true));
        tableRows.add(new CompareRowHolder(R.string.battles_participated, overallResultsContainer, true));
        tableRows.add(new CompareRowHolder(R.string.total_victories, overallResultsContainer, true));
        tableRows.add(new CompareRowHolder(R.string.battles_survived, overallResultsContainer, true));
        tableRows.add(new CompareRowHolder(R.string.total_experience, overallResultsContainer, true));
        tableRows.add(new CompareRowHolder(R.string.maxxp_per_battle, overallResultsContainer, false));

        tableRows.add(new CompareRowHolder(R.string.total_destroyed, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.total_detected, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.damage_caused, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.hit_ratio, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.piercings_shots_ratio, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.avg_damage_assisted, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.avg_damage_assisted_radio, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.avg_damage_assisted_track, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.avg_damage_blocked, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.tanking_factor, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.capture_points, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.vehicle_stun_count, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.vehicle_stun_assist_damage, battlePerformanceContainer, false));
        tableRows.add(new CompareRowHolder(R.string.defense_points, battlePerformanceContainer, true));

        // Builds rows with labels only; values are filled later by fillComparisons once account
        // data is loaded.
        populateTable();
        
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // First load attempt once the activity exists. updateData returns at once if the fragment
        // is not added.
        updateData();
    }

    @Override
    public final void onReady()
    {
        // Refills the screen and restarts any needed loads when readiness is signalled.
        updateData();
    }

    /** Fills the table and the chart from loaded data and starts the loads that are still needed. */
    @Override
    public void updateData()
    {
        if (!isAdded())
        {
            return;
        }
        // Both threads get the IDs in the order first, second.
        List<Long> accountList =
                Arrays.asList(new Long[] { firstAccountId, secondAccountId });
        if (firstLoader.hasData())
            fillComparisons();
        else
        {
            if (tableLoadingLayout != null)
                tableLoadingLayout.showLoading();
        }
        // hasData and isLoadable are checked independently, so whatever the tracker reports
        // decides whether the table is filled, a load is started, both, or neither.
        if (firstLoader.isLoadable())
        {
            new RatingsLoadThread(this, accountList).start();
        }

        // Redrawn without animation, since this is a refill rather than a chart type change.
        if (secondLoader.hasData())
            fillChart(false);
        else
        {
            if (chartLoadingLayout != null)
                chartLoadingLayout.showLoading();
        }
        if (secondLoader.isLoadable())
        {
            new SummaryLoadThread(this, accountList).start();
        }
    }

    /**
     * Update vertical size of the chart.
     */
    final void updateChartHeight()
    {
        // One chart line per bar: every nation, every vehicle class, or the ten tiers that
        // buildTierEntries creates.
        int lines;
        switch (chartType)
        {
            case 0:
                lines = VehicleNation.values().length;
                break;
            case 1:
                lines = VehicleClass.values().length;
                break;
            case 2:
                lines = 10;
                break;
            // Unknown types size the chart like the nation chart.
            default:
                lines = VehicleNation.values().length;
                break;
        }
        // Height is the chart's own measure for that many lines plus the header padding in pixels,
        // truncated to int. With the tier chart, for example, it is measureHeight(10) plus
        // getDimension of the padding.
        int height =
                (int)(chartView.measureHeight(lines) +
                      AssistantApp.getContext().getResources()
                                  .getDimension(R.dimen.profile_header_padding));
        chartView.getLayoutParams().height = height;
    }

    /**
     * Fill the chart of the current chart type.
     *
     * @param animated set animate
     */
    private void fillChart(boolean animated)
    {
        // Content is shown before drawing, even for an unknown type, which is only logged.
        chartLoadingLayout.showContent();
        switch (chartType)
        {
            case 0:
                fillNationChart(animated);
                break;
            case 1:
                fillVehicleClassChart(animated);
                break;
            case 2:
                fillTierChart(animated);
                break;
            default:
                Timber.d("fillChart mChartType: %s", chartType);
                break;
        }
        chartView.invalidate();
    }

    /**
     * Creates the table rows with their labels.
     */
    void populateTable()
    {
        // The table becomes visible with labels only; fillComparisons supplies the values.
        tableContainer.setVisibility(View.VISIBLE);
        tableLoadingLayout.showContent();
        // Both sections are emptied first, so calling this again replaces the rows rather than
        // adding to them.
        overallResultsContainer.removeAllViews();
        battlePerformanceContainer.removeAllViews();

        for (CompareRowHolder holder : tableRows)
        {
            // Null entries are skipped. A failure for one row is logged and the remaining rows are
            // still built.
            if (holder == null)
            {
                continue;
            }
            try
            {
                // holder.position holds the label's string resource, which is also the key that
                // formatValue and compareStatistic switch on.
                CompareLabelText title = new CompareLabelText(resources.getString(holder.position));
                ViewGroup container = holder.container;
                boolean separator = holder.expanded;

                // Inflated without attaching, so the returned view is the row itself and is added
                // explicitly below.
                ViewGroup rowLayout =
                    (ViewGroup)inflater.inflate(R.layout.list_item_profile_compare_table, container, false);
                TextView text1 = (TextView)rowLayout.findViewById(R.id.list_first_item);
                TextView text2 = (TextView)rowLayout.findViewById(R.id.list_second_item);
                TextView text3 = (TextView)rowLayout.findViewById(R.id.list_third_item);

                text1.setText(title.title);
                text2.setText(title.subtitle);
                text3.setText(title.detail);
                container.addView(rowLayout);
                if (separator)
                {
                    // With attachToRoot true the divider goes straight into the section, right
                    // after the row.
                    inflater.inflate(R.layout.divider, container, true);
                }
                // Remembered so fillRow can later find this row's two value views.
                holder.headerContainer = rowLayout;
            }
            catch (Exception ex)
            {
                Timber.e(ex);
            }
        }
    }

    /**
     * Fill the vehicle nations chart with data.
     */
    final void fillNationChart(boolean animated)
    {
        // All three charts share the total battles title, and its colors follow the summed battles
        // of each side.
        chartView.setTitleLabel(R.string.total_battles);
        List<StatItem> chartData = buildNationEntries();
        chartView.setComparisonData(chartData, animated);
        updateTitleColors(chartData);
    }

    /**
     * Fill vehicle class chart.
     */
    final void fillVehicleClassChart(boolean animated)
    {
        chartView.setTitleLabel(R.string.total_battles);
        // Bars follow the order of VehicleClass.values().
        List<StatItem> chartData = buildVehicleClassEntries();
        chartView.setComparisonData(chartData, animated);
        updateTitleColors(chartData);
    }

    /**
     * Fills tier chart.
     */
    final void fillTierChart(boolean animated)
    {
        chartView.setTitleLabel(R.string.total_battles);
        // Ten bars, tiers 1 to 10, labelled in Roman numerals.
        List<StatItem> chartData = buildTierEntries();
        chartView.setComparisonData(chartData, animated);
        updateTitleColors(chartData);
    }


    /**
     * Formats the value shown in a table row.
     *
     * @param player 玩家对象实例
     * @param key 资源文件string的key
     * @return the value.
     */
    private CharSequence formatValue(WotAccount player, int key)
    {
        // Without a loaded account the cell stays empty.
        if (player == null)
            return "";
        // Every row except maximum experience and personal rating reads from the all-battles
        // statistic.
        BattleModeStatistic stat = player.getStatistics().getAllStatistic();
        switch (key)
        {
            case R.string.avg_damage_assisted:
                return formatter.formatFloat(stat.getAvgDamageAssisted());
            case R.string.avg_damage_assisted_radio:
                return formatter.formatFloat(stat.getAvgDamageAssistedRadio());
            case R.string.avg_damage_assisted_track:
                return formatter.formatFloat(stat.getAvgDamageAssistedTrack());
            case R.string.avg_damage_blocked:
                return formatter.formatFloat(stat.getAvgDamageBlocked());

            case R.string.battles_participated:
                return formatter.formatLong(stat.getBattles());
            case R.string.battles_survived:
                // Survived battles and wins are formatted against the battle count in VALUE mode.
                return formatter.formatValueMode(stat.getSurvivedBattles(),
                                                 stat.getBattles(),
                                                 ValueMode.VALUE);
            case R.string.capture_points:
                // Per-battle rows pass the total with the battle count to formatRatioShown.
                return formatter.formatRatioShown(stat.getCapturePoints(), stat.getBattles());
            case R.string.damage_caused:
                return formatter.formatRatioShown(stat.getDamageDealt(),
                                                  stat.getBattles());
            case R.string.defense_points:
                return formatter.formatRatioShown(stat.getDroppedCapturePoints(),
                                                  stat.getBattles());
            case R.string.hit_ratio:
                return formatter.formatTwoDecimals(stat.getHitsPercents());

            case R.string.maxxp_per_battle:
                return formatter.formatLong(player.getStatistics().getMaxXp());
            case R.string.personal_rating_long:
                return formatter.formatLong(player.getGlobalRating());
            case R.string.piercings_shots_ratio:
                return formatter.formatPercentRatio(stat.getPiercings(), stat.getShots());

            case R.string.tanking_factor:
                return formatter.formatFloat(stat.getTankingFactor());
            case R.string.total_destroyed:
                return formatter.formatRatioShown(stat.getFrags(), stat.getBattles());
            case R.string.total_detected:
                return formatter.formatRatioShown(stat.getSpotted(), stat.getBattles());
            case R.string.total_experience:
                return formatter.formatRatioShown(stat.getXp(), stat.getBattles());
            case R.string.total_victories:
                return formatter.formatValueMode(stat.getWins(),
                                                 stat.getBattles(),
                                                 ValueMode.VALUE);

            // Stun rows divide by battles on stunning vehicles, not by all battles.
            case R.string.vehicle_stun_assist_damage:
                return formatter.formatRatioShown(stat.getStunAssistedDamage(), stat.getBattlesOnStunningVehicles());
            case R.string.vehicle_stun_count:
                return formatter.formatRatioShown(stat.getStunNumber(), stat.getBattlesOnStunningVehicles());

            // A key without a case is logged and leaves the cell empty.
            default:
                Timber.d("getValue key: %s", key);
                return "";
        }
    }

    /**
     * Fill comparison data.
     */
    final void fillComparisons()
    {
        // Without the table views nothing is filled.
        if (tableLoadingLayout != null)
        {
            tableLoadingLayout.showContent();
        }
        else
        {
            return;
        }
        for (CompareRowHolder holder : tableRows)
        {
            if (holder == null)
            {
                continue;
            }
            // If either account is null, compareStatistic throws before fillRow runs. The
            // exception is logged, that row keeps its previous content, and the loop continues
            // with the next row.
            try
            {
                fillRow(holder.headerContainer,
                        formatValue(firstAccount, holder.position),
                        formatValue(secondAccount, holder.position),
                        compareStatistic(firstAccount, secondAccount, holder.position));
            }
            catch (Exception ex)
            {
                Timber.e(ex);
            }
        }
    }

    /**
     * Colors the left and right halves of the chart title by which account has more battles summed
     * over all bars. item.count is fed from the first account's statistics and item.total from the
     * second's; sums of 3200 and 2900, for example, give the greater color on the left and the
     * less color on the right.
     */
    private void updateTitleColors(List<StatItem> data)
    {
        long count1 = 0, count2 = 0;
        for (StatItem item : data)
        {
            count1 += item.count;
            count2 += item.total;
        }
        int color1;
        int color2;
        if (count1 > count2)
        {
            color1 = R.color.compare_greater_value;
            color2 = R.color.compare_less_value;
        }
        else if (count1 == count2)
        {
            // Equal sums, including an empty chart with both at 0, give both sides the equal
            // color.
            color1 = color2 = R.color.compare_equal_value;
        }
        else
        {
            color1 = R.color.compare_less_value;
            color2 = R.color.compare_greater_value;
        }
        chartView.setTitleLabelColorLeft(resources.getColor(color1));
        chartView.setTitleLabelColorRight(resources.getColor(color2));
    }

    /**
     * Whether enough data was loaded to draw statistics.
     *
     * @return true, if successful
     */
    final boolean hasData()
    {
        // The vehicle map is required too, since vehicle statistics carry only IDs that are
        // resolved through it.
        return firstVehicleStats != null &&
               secondVehicleStats != null &&
               vehicles != null;
    }

    /**
     * Writes the first account's value into the second text view and the second account's value
     * into the third; the first view holds the label set in populateTable. GREATER means the first
     * account leads, so its cell takes the greater color and the other cell the less color.
     */
    private void fillRow(ViewGroup container, CharSequence text1, CharSequence text2, CompareResult compResult)
    {
        TextView text2View = (TextView)container.findViewById(R.id.list_second_item);
        TextView text3View = (TextView)container.findViewById(R.id.list_third_item);
        switch (compResult)
        {
            case EQUAL:
                text2View.setTextColor(resources.getColor(R.color.compare_equal_value));
                text3View.setTextColor(resources.getColor(R.color.compare_equal_value));
                break;
            case GREATER:
                text2View.setTextColor(resources.getColor(R.color.compare_greater_value));
                text3View.setTextColor(resources.getColor(R.color.compare_less_value));
                break;
            case LESS:
                text2View.setTextColor(resources.getColor(R.color.compare_less_value));
                text3View.setTextColor(resources.getColor(R.color.compare_greater_value));
                break;
            // Any other result leaves the colors from the previous fill.
            default:
                break;
        }
        text2View.setText(text1);
        text3View.setText(text2);
    }

    /**
     * Sums each account's battles per nation: the first account's go into count and the second's
     * into total of that nation's item.
     */
    private List<StatItem> buildNationEntries()
    {
        // Without both statistics lists and the vehicle map, the nation chart is empty.
        if (!hasData())
        {
            return new ArrayList<StatItem>();
        }
        Map<VehicleNation, StatItem> dataMap = new HashMap<VehicleNation, StatItem>();
        // Every nation gets an item first, so any nation a vehicle resolves to already has one,
        // and nations without battles still appear as zero bars.
        for (VehicleNation n : VehicleNation.values())
        {
            dataMap.put(n, new StatItem(AssistantApp.getContext(), n.name(), ResourceMapper.getNationDrawableLargeRes(n),
                                        resources.getColor(R.color.default_color_7),
                                        resources.getColor(R.color.default_color_17)));
        }
        for (VehicleStatistics vs : firstVehicleStats)
        {
            if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
            {
                continue;
            }
            // Vehicles missing from the encyclopedia map are skipped, so their battles count
            // toward no nation.
            EncyclopediaVehicleNew evs = vehicles.get(vs.getVehicleId());
            if (evs != null)
                dataMap.get(evs.getNation()).addCount(vs.getStatistic().getBattles());
        }
        for (VehicleStatistics vs : secondVehicleStats)
        {
            if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
            {
                continue;
            }
            EncyclopediaVehicleNew evs = vehicles.get(vs.getVehicleId());
            if (evs != null)
                dataMap.get(evs.getNation()).addTotal(vs.getStatistic().getBattles());
        }
        // The list follows the enum order of VehicleNation, not HashMap order.
        List<StatItem> data = new ArrayList<StatItem>();
        for (VehicleNation n : VehicleNation.values())
        {
            StatItem dd = dataMap.get(n);
            if (dd != null)
            {
                data.add(dd);
            }
        }

        for (StatItem item : data)
        {
            // posX takes the color for the first account's side and posY for the second's, using
            // the table's rule. Count 500 against total 300, for example, gives GREATER, so posX
            // gets the greater color.
            CompareResult compare = compareLongs(item.count, item.total, false);
            switch (compare)
            {
                case EQUAL:
                    item.posX = resources.getColor(R.color.compare_equal_value);
                    item.posY = resources.getColor(R.color.compare_equal_value);
                    break;
                case GREATER:
                    item.posX = resources.getColor(R.color.compare_greater_value);
                    item.posY = resources.getColor(R.color.compare_less_value);
                    break;
                case LESS:
                    item.posX = resources.getColor(R.color.compare_less_value);
                    item.posY = resources.getColor(R.color.compare_greater_value);
                    break;
                default:
                    break;
            }
        }

        return data;
    }

    /**
     * Works like buildNationEntries but per vehicle class. There is no hasData check here; each
     * list is null-checked on its own, so a chart is built from whichever list is present and the
     * other side stays at zero.
     */
    private List<StatItem> buildVehicleClassEntries()
    {
        Map<VehicleClass, StatItem> dataMap = new HashMap<VehicleClass, StatItem>();
        for (VehicleClass vc : VehicleClass.values())
        {
            dataMap.put(vc, new StatItem(AssistantApp.getContext(), vc.name(),
                                         ResourceMapper.getClassDrawableLargeRes(vc),
                                         resources.getColor(R.color.default_color_7),
                                         resources.getColor(R.color.default_color_17)));
        }
        if (firstVehicleStats != null)
        {
            for (VehicleStatistics vs : firstVehicleStats)
            {
                if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
                {
                    continue;
                }
                EncyclopediaVehicleNew v = vehicles.get(vs.getVehicleId());
                if (v != null)
                    dataMap.get(v.getVehicleClass()).addCount(vs.getStatistic().getBattles());
            }
        }
        if (secondVehicleStats != null)
        {
            for (VehicleStatistics vs : secondVehicleStats)
            {
                if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
                {
                    continue;
                }
                EncyclopediaVehicleNew v = vehicles.get(vs.getVehicleId());
                if (v != null)
                    dataMap.get(v.getVehicleClass()).addTotal(vs.getStatistic().getBattles());
            }
        }

        // Bars follow the enum order of VehicleClass.
        List<StatItem> data = new ArrayList<StatItem>();
        for (VehicleClass vc : VehicleClass.values())
        {
            StatItem dd = dataMap.get(vc);
            if (dd != null)
            {
                data.add(dd);
            }
        }

        for (StatItem item : data)
        {
            CompareResult compare = compareLongs(item.count, item.total, false);
            switch (compare)
            {
                case EQUAL:
                    item.posX = resources.getColor(R.color.compare_equal_value);
                    item.posY = resources.getColor(R.color.compare_equal_value);
                    break;
                case GREATER:
                    item.posX = resources.getColor(R.color.compare_greater_value);
                    item.posY = resources.getColor(R.color.compare_less_value);
                    break;
                case LESS:
                    item.posX = resources.getColor(R.color.compare_less_value);
                    item.posY = resources.getColor(R.color.compare_greater_value);
                    break;
                default:
                    break;
            }
        }

        return data;
    }

    /**
     * One item per tier 1 to 10, labelled with RomanNumerals.toRoman and given 0 as the drawable
     * resource. The lists are handled as in buildVehicleClassEntries.
     */
    private List<StatItem> buildTierEntries()
    {
        Map<Integer, StatItem> dataMap = new HashMap<Integer, StatItem>();
        for (int i = 1; i <= 10; i++)
        {
            String roman = RomanNumerals.toRoman(i);
            dataMap.put(i, new StatItem(AssistantApp.getContext(), roman, 0,
                                        resources.getColor(R.color.default_color_7),
                                        resources.getColor(R.color.default_color_17)));
        }
        if (firstVehicleStats != null)
        {
            for (VehicleStatistics vs : firstVehicleStats)
            {
                if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
                {
                    continue;
                }
                EncyclopediaVehicleNew v = vehicles.get(vs.getVehicleId());
                // getTier is the map key, and the map holds only keys 1 through 10.
                if (v != null)
                    dataMap.get(v.getTier()).addCount(vs.getStatistic().getBattles());
            }
        }
        if (secondVehicleStats != null)
        {
            for (VehicleStatistics vs : secondVehicleStats)
            {
                if (vs == null || vs.getVehicleId() == 0 || vehicles == null)
                {
                    continue;
                }
                EncyclopediaVehicleNew v = vehicles.get(vs.getVehicleId());
                if (v != null)
                    dataMap.get(v.getTier()).addTotal(vs.getStatistic().getBattles());
            }
        }

        List<StatItem> data = new ArrayList<StatItem>();
        for (int i = 1; i <= 10; i++)
        {
            StatItem dd = dataMap.get(i);
            if (dd != null)
            {
                data.add(dd);
            }
        }

        for (StatItem item : data)
        {
            // Colors are assigned as in the nation chart.
            CompareResult compare = compareLongs(item.count, item.total, false);
            switch (compare)
            {
                case EQUAL:
                    item.posX = resources.getColor(R.color.compare_equal_value);
                    item.posY = resources.getColor(R.color.compare_equal_value);
                    break;
                case GREATER:
                    item.posX = resources.getColor(R.color.compare_greater_value);
                    item.posY = resources.getColor(R.color.compare_less_value);
                    break;
                case LESS:
                    item.posX = resources.getColor(R.color.compare_less_value);
                    item.posY = resources.getColor(R.color.compare_greater_value);
                    break;
                default:
                    break;
            }
        }

        return data;
    }
    

    /**
     * Compare statistic.
     *
     * @param firstAccount the first player information instance
     * @param secondAccount the second player information instance
     * @param key the statistic key
     * @return the result of comparing the two values.
     */
    private static CompareResult compareStatistic(WotAccount firstAccount, WotAccount secondAccount, int key)
    {
        // Reads the same all-battles statistic as formatValue; the result decides only the colors
        // of the two cells.
        BattleModeStatistic stat1 = firstAccount.getStatistics().getAllStatistic();
        BattleModeStatistic stat2 = secondAccount.getStatistics().getAllStatistic();
        switch (key)
        {
            case R.string.avg_damage_assisted:
                return compareFloats(stat1.getAvgDamageAssisted(),
                                     stat2.getAvgDamageAssisted(),
                                     false);
            case R.string.avg_damage_assisted_radio:
                return compareFloats(stat1.getAvgDamageAssistedRadio(), stat2.getAvgDamageAssistedRadio(), false);
            case R.string.avg_damage_assisted_track:
                return compareFloats(stat1.getAvgDamageAssistedTrack(),
                                     stat2.getAvgDamageAssistedTrack(),
                                     false);
            case R.string.avg_damage_blocked:
                return compareFloats(stat1.getAvgDamageBlocked(), stat2.getAvgDamageBlocked(), false);
            case R.string.battles_participated:
                return compareLongs(stat1.getBattles(), stat2.getBattles(), false);
            case R.string.battles_survived:
                // Rates are compared as value*100/battles for each side. For example, 1200
                // survived of 4000 battles gives 30.0, against 900 of 2500 giving 36.0, so the
                // result is LESS. The factor of 100 scales both sides alike, changing no order,
                // only what compareRounded rounds. With 0 battles the float division gives NaN or
                // Infinity rather than throwing.
                return compareRounded((stat1.getSurvivedBattles() * 100.0f) / stat1.getBattles(),
                                      (stat2.getSurvivedBattles() * 100.0f) / stat2.getBattles());
            case R.string.capture_points:
                return compareRounded((stat1.getCapturePoints() * 100.0f) / stat1.getBattles(),
                                      (stat2.getCapturePoints() * 100.0f) / stat2.getBattles());
            case R.string.damage_caused:
                return compareRounded((stat1.getDamageDealt() * 100.0f) / stat1.getBattles(),
                                      (stat2.getDamageDealt() * 100.0f) / stat2.getBattles());
            case R.string.defense_points:
                return compareRounded((stat1.getDroppedCapturePoints() * 100.0f) / stat1.getBattles(),
                                      (stat2.getDroppedCapturePoints() * 100.0f) / stat2.getBattles());
            case R.string.hit_ratio:
                // With exception set, a hit ratio below 0.001 on either side counts as equal.
                return compareFloats(stat1.getHitsPercents(),
                                     stat2.getHitsPercents(),
                                     true);
            case R.string.maxxp_per_battle:
                return compareLongs(firstAccount.getStatistics().getMaxXp(),
                                    secondAccount.getStatistics().getMaxXp(),
                                    false);
            case R.string.personal_rating_long:
                return compareLongs(firstAccount.getGlobalRating(), secondAccount.getGlobalRating(), false);
            case R.string.piercings_shots_ratio:
                // Zero shots give 0.0, which with exception set makes the result EQUAL. Otherwise,
                // for example, 450 piercings of 600 shots is 75.0.
                return compareFloats(stat1.getShots() != 0
                                         ? (stat1.getPiercings() * 100.0f / stat1.getShots())
                                         : 0.0f, stat2.getShots() != 0 ? (stat2.getPiercings() * 100.0f / stat2.getShots()) : 0.0f, true);
            case R.string.tanking_factor:
                return compareFloats(stat1.getTankingFactor(), stat2.getTankingFactor(), false);
            case R.string.total_destroyed:
                return compareRounded((stat1.getFrags() * 100.0f) / stat1.getBattles(),
                                      (stat2.getFrags() * 100.0f) / stat2.getBattles());
            case R.string.total_detected:
                return compareRounded((stat1.getSpotted() * 100.0f) / stat1.getBattles(),
                                      (stat2.getSpotted() * 100.0f) / stat2.getBattles());
            case R.string.total_experience:
                return compareRounded((stat1.getXp() * 100.0f) / stat1.getBattles(),
                                      (stat2.getXp() * 100.0f) / stat2.getBattles());
            case R.string.total_victories:
                return compareRounded((stat1.getWins() * 100.0f) / stat1.getBattles(),
                                      (stat2.getWins() * 100.0f) / stat2.getBattles());

            case R.string.vehicle_stun_assist_damage:
                // Stun rows compare the raw totals rather than the per-battle values formatValue
                // shows, and a 0 on either side gives EQUAL. So 0 against 35 is EQUAL, while 12
                // against 35 is LESS.
                return compareLongs(stat1.getStunAssistedDamage(), stat2.getStunAssistedDamage(), true);
            case R.string.vehicle_stun_count:
                return compareLongs(stat1.getStunNumber(), stat2.getStunNumber(), true);
            // Unknown keys are logged and give EQUAL, so the row gets the equal colors.
            default:
                Timber.d("compareValues key: %s", key);
                return CompareResult.EQUAL;
        }
    }

    /**
     * Compare longs.
     *
     * @param a first long
     * @param b second long
     * @param exception if true, a zero on either side counts as equal
     * @return the comparison result
     */
    private static CompareResult compareLongs(long a, long b, boolean exception)
    {
        // With exception set, a zero on either side is not counted as a loss: (0, 35, true) is
        // EQUAL, while (0, 35, false) is LESS.
        if (exception && (a == 0 || b == 0))
        {
            return CompareResult.EQUAL;
        }
        return a > b ? CompareResult.GREATER :
                   a == b ? CompareResult.EQUAL :
                       CompareResult.LESS;
    }

    /**
     * Compare floats.
     *
     * @param a first float
     * @param b second float
     * @param exception if true, a value below 0.001 on either side counts as equal
     * @return the comparison result
     */
    private static CompareResult compareFloats(float a, float b, boolean exception)
    {
        // With exception set, values under 0.001 count as missing, so 0.0 against 47.5 is EQUAL.
        if (exception && (a < 0.001f || b < 0.001f))
        {
            return CompareResult.EQUAL;
        }
        // The float difference is widened to double and compared with a 0.001 tolerance. For
        // example, 12.3456 against 12.3452 differs by 0.0004 and is EQUAL, while 12.35 against
        // 12.30 is GREATER.
        double diff = a - b;
        if (Math.abs(diff) < 0.001f)
        {
            return CompareResult.EQUAL;
        }
        return diff < 0 ? CompareResult.LESS : CompareResult.GREATER;
    }

    /**
     * Compare rounded.
     *
     * @param a 浮点数值
     * @param b 浮点数值
     * @return the compare result
     */
    private static CompareResult compareRounded(float a, float b)
    {
        // Each value is rounded by NumberUtils.roundTo with the digit count NumberUtils.digitCount
        // reports for that same value, so the two sides are rounded independently before
        // comparing.
        int cntA = NumberUtils.digitCount(a);
        int cntB = NumberUtils.digitCount(b);
        a = (float)NumberUtils.roundTo(a, cntA);
        b = (float)NumberUtils.roundTo(b, cntB);
        // A side that rounds to zero makes the result EQUAL, much as the exception flag does in
        // the other comparisons.
        if (a == 0 || b == 0)
        {
            return CompareResult.EQUAL;
        }
        return a > b ? CompareResult.GREATER : a == b ? CompareResult.EQUAL : CompareResult.LESS;
    }

    /** Highlights the selected chart type control, redraws the chart and stores the chart type. */
    static void applyChartType(CompareSummaryFragment fragment)
    {
        fragment.chartView.setDelta(null);
        FragmentActivity activity = fragment.getActivity();
        // Control styles need an activity; when the fragment is detached, only the chart, the
        // preference and the height are updated.
        if (activity != null)
        {
            // A control gets the selected style when its index maps through
            // SortOrderMaps.forwardSortOrder to the current chart type, and the plain style
            // otherwise.
            List<View> views = fragment.chartControls.views;
            for (int i = 0; i < views.size(); i++)
            {
                ((TextView)views.get(i))
                    .setTextAppearance(activity,
                                       SortOrderMaps.forwardSortOrder.get(i) == fragment.chartType
                                           ? R.style.DefaultTextAppearance31
                                           : R.style.DefaultTextAppearance30);
            }
        }
        // Refilled with animation; unknown types leave the chart as it is.
        switch (fragment.chartType)
        {
            case 0:
                fragment.fillNationChart(true);
                break;
            case 1:
                fragment.fillVehicleClassChart(true);
                break;
            case 2:
                fragment.fillTierChart(true);
                break;
            default:
                break;
        }
        // Saved so onCreateView restores this type next time.
        Prefs.saveInt(AssistantApp.getContext(), "KEY_CHART_TYPE", fragment.chartType);
        // The bar count changes with the type, for example to 10 for the tier chart.
        fragment.updateChartHeight();
        // Only calls after the first one register a layout listener on the root view.
        if (fragment.firstLayoutPending)
        {
            fragment.firstLayoutPending = false;
            return;
        }
        fragment.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new SummaryLayoutListener(fragment));
    }

    /** Collects the distinct vehicle IDs of both accounts' statistics. */
    static List<Long> collectVehicleIds(CompareSummaryFragment fragment)
    {
        // IDs from the first list are added as found, and only IDs from the second list are
        // checked against those already collected; null entries and ID 0 are left out. For
        // example, first [11, 22] and second [22, 33] give [11, 22, 33]. Each contains check is a
        // linear scan of the list.
        List<Long> ids = new ArrayList<Long>();
        if (fragment.firstVehicleStats != null)
        {
            for (VehicleStatistics vs : fragment.firstVehicleStats)
            {
                if (vs != null && vs.getVehicleId() != 0)
                {
                    ids.add(vs.getVehicleId());
                }
            }
        }
        if (fragment.secondVehicleStats != null)
        {
            for (VehicleStatistics vs : fragment.secondVehicleStats)
            {
                if (vs != null && vs.getVehicleId() != 0 && !ids.contains(vs.getVehicleId()))
                {
                    ids.add(vs.getVehicleId());
                }
            }
        }
        return ids;
    }

    static void subscribeRequest(CompareSummaryFragment fragment)
    {
        // loadGameInfo runs on the background scheduler, and its result or error is delivered on
        // the main thread to SummaryDataCallback or SummaryErrorCallback2. The subscription is
        // handed to addSubscription.
        fragment.addSubscription(fragment.loadGameInfo()
                                         .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .subscribe(new SummaryDataCallback(fragment), new SummaryErrorCallback2(fragment)));
    }

    /** Stores the vehicle statistics of both accounts from a map keyed by account ID. */
    static void setVehicleStats(CompareSummaryFragment fragment, Map map)
    {
        // The map is looked up with the long IDs boxed to Long, so its keys must be Long. A
        // missing ID leaves that field null, which makes hasData false, and equal IDs give both
        // sides the same list. The casts are unchecked, so a value of another element type fails
        // only where the list is used.
        fragment.firstVehicleStats = (List<VehicleStatistics>)map.get(fragment.firstAccountId);
        fragment.secondVehicleStats = (List<VehicleStatistics>)map.get(fragment.secondAccountId);
    }

    static void showChartError(CompareSummaryFragment fragment, Throwable error)
    {
        // The error is shown in the chart area, and this fragment is passed along as a
        // DataUpdatable.
        fragment.chartLoadingLayout.showException(error, true, fragment);
    }

    /** Stores both accounts from a map keyed by account ID. */
    static void setAccounts(CompareSummaryFragment fragment, Map map)
    {
        // As in setVehicleStats, the keys must be Long. A missing ID leaves that account null, and
        // formatValue then shows an empty cell for it.
        fragment.firstAccount = (WotAccount)map.get(fragment.firstAccountId);
        fragment.secondAccount = (WotAccount)map.get(fragment.secondAccountId);
    }
}
