/*
 * Turns a player's per-vehicle statistics into chart bars grouped by nation, vehicle class or
 * tier. loadVehicleBlock fetches the statistics off the main thread and stores them in
 * vehicleList. Once both it and the caller's encyclopedia request have emitted, it notifies the
 * view on the main thread; encyclopedia data reaches the presenter separately through
 * setEncyclopediaVehicles. The view then calls the getValuesFor... methods, which pick a private
 * aggregator that joins vehicleList with encyclopediaVehicles by vehicle id, sums per group and
 * emits one labelled ChartValue per group; max and min give the drawing scale.
 */
package net.galderex.mobile.screens.profile.infographics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.uicomponents.ChartValue;

import rx.Observable;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import timber.log.Timber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class GraphicsPresenter extends RxPresenter<GraphicsView> {

    public AccountRepository accountStorage;

    /**
     * Statistics of the last loaded account. This is null before the first response, or when the
     * response has no entry for the account; in that case every aggregator yields all-zero bars.
     */
    private List<VehicleStatistics> vehicleList;
    /**
     * Encyclopedia entries keyed by vehicle id, giving each vehicle's nation, class and tier.
     * Aggregators read this map without a null check whenever vehicleList is non-null, so it must
     * be set before charts are built from loaded data.
     */
    private Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles;


    /**
     * Runs injection through the application component as soon as the presenter is constructed.
     */
    public GraphicsPresenter() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Delegates to the static AccountRepository.loadAccount; the injected instance field is not
     * involved.
     */
    AccountSnapshot getAccount() {
        return AccountRepository.loadAccount();
    }

    /**
     * Requests detailed per-vehicle statistics for one account, in the current app language and
     * with caching as requested, and pairs that request with encyclopediaRequest. zip emits only
     * after both sources have emitted, so the view hears about it once both are done. The combiner
     * returns null because doOnNext has already stored the statistics and the paired values are
     * not needed.
     */
    void loadVehicleBlock(Observable<Object> encyclopediaRequest, final long accountId, boolean useCache) {
        // Network work runs on the background pool and both callbacks run on the Android main
        // thread, so they may touch the view directly.
        registerSubscription(Observable.zip(
                ApiBuilder.create()
                        .language(LanguageUtils.getCurrentLanguage())
                        .logger(new ApiExceptionLogger())
                        .cache(useCache).asPlayer()
                        .retrieveVehiclesDetailedStatistics(Arrays.asList(accountId), null, false)
                        .getData()
                        .doOnNext((Action1<Object>) data -> {
                            // The response is a map keyed by account id; the long argument is
                            // boxed to Long for the lookup, and a missing key leaves vehicleList
                            // null.
                            vehicleList = (List<VehicleStatistics>) ((Map) data).get(accountId);
                        }), encyclopediaRequest, (data, other) -> null)
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // The view can be detached by the time a result arrives, so it is checked
                    // before each callback.
                    if (getView() != null) {
                        getView().onDataLoaded();
                    }
                }, (error) -> {
                    // An error from either source ends the zipped stream; it is logged before
                    // being handed to the view.
                    Timber.e(error);
                    if (getView() != null) {
                        getView().onError(error);
                    }
                }));
    }

    /**
     * Stores the map by reference; it must be called before any getValuesFor... call on loaded
     * data.
     */
    void setEncyclopediaVehicles(Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles) {
        this.encyclopediaVehicles = encyclopediaVehicles;
    }

    /**
     * Picks the nation-grouped aggregator for the chart type. Battle counts and win rate have
     * their own methods, while the three averages share one method that selects the summed stat
     * through getValue. Returns one bar per VehicleNation constant.
     */
    List<ChartValue> getValuesForNationsChart(ChartType chartType, StatFormatter mStatFormatter) {
        switch (chartType) {
            case BATTLES_COUNT:
                return getGraphViewDataBattlesByNation(vehicleList, encyclopediaVehicles, mStatFormatter);
            case AVG_DAMAGE:
                return getGraphViewDataByNation(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_DAMAGE, mStatFormatter);
            case AVG_XP:
                return getGraphViewDataByNation(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_XP, mStatFormatter);
            case AVG_FRAGS:
                return getGraphViewDataByNation(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_FRAGS, mStatFormatter);
            case WINS:
                return getGraphViewDataWinsByNation(vehicleList, encyclopediaVehicles, mStatFormatter);
        }
        // Reached only by a ChartType constant with no case above; a null chartType throws from
        // the switch before getting here.
        return new ArrayList<>();
    }

    /**
     * Same dispatch as the nation chart, grouped by vehicle class with one bar per VehicleClass
     * constant.
     */
    List<ChartValue> getValuesForClassesChart(ChartType chartType, StatFormatter mStatFormatter) {
        switch (chartType) {
            case BATTLES_COUNT:
                return getGraphViewDataBattlesByClass(vehicleList, encyclopediaVehicles, mStatFormatter);
            case AVG_DAMAGE:
                return getGraphViewDataByClass(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_DAMAGE, mStatFormatter);
            case AVG_XP:
                return getGraphViewDataByClass(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_XP, mStatFormatter);
            case AVG_FRAGS:
                return getGraphViewDataByClass(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_FRAGS, mStatFormatter);
            case WINS:
                return getGraphViewDataWinsByClass(vehicleList, encyclopediaVehicles, mStatFormatter);
        }
        return new ArrayList<>();
    }

    /**
     * Same dispatch, grouped by tier; every aggregator it calls returns exactly ten bars, for
     * tiers 1 to 10.
     */
    List<ChartValue> getValuesForLevelsChart(ChartType chartType, StatFormatter mStatFormatter) {
        switch (chartType) {
            case BATTLES_COUNT:
                return getGraphViewDataBattlesByTier(vehicleList, encyclopediaVehicles, mStatFormatter);
            case AVG_DAMAGE:
                return getGraphViewDataByTier(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_DAMAGE, mStatFormatter);
            case AVG_XP:
                return getGraphViewDataByTier(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_XP, mStatFormatter);
            case AVG_FRAGS:
                return getGraphViewDataByTier(vehicleList, encyclopediaVehicles,
                        ChartType.AVG_FRAGS, mStatFormatter);
            case WINS:
                return getGraphViewDataWinsByTier(vehicleList, encyclopediaVehicles, mStatFormatter);
        }
        return new ArrayList<>();
    }

    /**
     * Largest bar value, or 0 for an empty list. Seeding with the first element rather than 0
     * keeps the result right even when every value is negative.
     */
    float max(List<ChartValue> values) {
        float max = 0;
        if (values.size() > 0) {
            max = values.get(0).getValue();
            for (ChartValue value : values) {
                float value1 = value.getValue();
                if (value1 > max) {
                    max = value1;
                }
            }
        }
        return max;
    }

    /**
     * Lower bound for the chart scale, which is not the plain minimum once the values differ.
     */
    float min(List<ChartValue> values) {
        float min = 0;
        if (values.size() > 0) {
            min = values.get(0).getValue();
            for (ChartValue value : values) {
                float value1 = value.getValue();
                if (value1 < min) {
                    min = value1;
                }
            }
        }
        float max = max(values);
        // When values differ, the smallest is scaled by (max - min) / max; for example 20, 50 and
        // 100 give 20 * 80 / 100 = 16. Equal values return max unchanged, and an empty list has
        // min and max both 0 and so returns 0.
        return max == min ? max : min * (max - min) / max;
    }

    /**
     * Win rate per tier, as a percentage weighted by battles. Wins and battles are summed across
     * every vehicle of a tier before dividing. Two tier-5 vehicles with 40 wins in 80 battles and
     * 10 in 20 give 50 / 100 = 50.0, rather than the mean of the two rates.
     */
    private List<ChartValue> getGraphViewDataWinsByTier(List<VehicleStatistics> vehicleList,
                                                        Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles,
                                                        StatFormatter mStatFormatter) {
        List<ChartValue> winsValues = new ArrayList<>();
        // wnsMap accumulates summed battles per tier, winsMap summed wins per tier.
        Map<Integer, Integer> wnsMap = new HashMap<>();
        Map<Integer, Integer> winsMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                // Vehicles missing from the encyclopedia or lacking a summary statistic are
                // skipped and add nothing to any bar.
                if (ev != null && stat != null) {
                    int tier = ev.getTier();
                    int wns = wnsMap.containsKey(tier) ? wnsMap.get(tier) : 0;
                    int wins = winsMap.containsKey(tier) ? winsMap.get(tier) : 0;
                    wnsMap.put(tier, wns + stat.getBattles());
                    winsMap.put(tier, wins + stat.getWins());
                }
            }
        }
        // Bars come out for tiers 1 to 10 in order, even for a tier with no battles; tiers outside
        // that range are summed above but never shown.
        for (int tier = 1; tier <= 10; tier++) {
            int wns = wnsMap.containsKey(tier) ? wnsMap.get(tier) : 0;
            int wins = winsMap.containsKey(tier) ? winsMap.get(tier) : 0;
            // Multiplying by 100.0f makes the division floating point; a group with zero battles
            // gets a 0 bar instead of a division by zero.
            float v = wns != 0 ? (wins * 100.0f) / (wns) : 0;
            winsValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getTierRes(tier)));
        }
        return winsValues;
    }

    /**
     * The same battle-weighted win rate as the tier version, grouped by vehicle class.
     */
    private List<ChartValue> getGraphViewDataWinsByClass(List<VehicleStatistics> vehicleList,
                                                         Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles,
                                                         StatFormatter mStatFormatter) {
        List<ChartValue> winsValues = new ArrayList<>();
        Map<VehicleClass, Integer> wnsMap = new HashMap<>();
        Map<VehicleClass, Integer> winsMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleClass vehicleClass = ev.getVehicleClass();
                    int wns = wnsMap.containsKey(vehicleClass) ? wnsMap.get(vehicleClass) : 0;
                    int wins = winsMap.containsKey(vehicleClass) ? winsMap.get(vehicleClass) : 0;
                    wnsMap.put(vehicleClass, wns + stat.getBattles());
                    winsMap.put(vehicleClass, wins + stat.getWins());
                }
            }
        }
        // One bar per VehicleClass constant in declaration order, each with the class's large
        // drawable; classes with no battles show 0.
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            int wns = wnsMap.containsKey(vehicleClass) ? wnsMap.get(vehicleClass) : 0;
            int wins = winsMap.containsKey(vehicleClass) ? winsMap.get(vehicleClass) : 0;
            float v = wns != 0 ? (wins * 100.0f) / (wns) : 0;
            winsValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getClassDrawableLargeNewRes(vehicleClass)));
        }
        return winsValues;
    }

    /**
     * Battle-weighted win rate grouped by nation, computed the same way as the tier version.
     */
    private List<ChartValue> getGraphViewDataWinsByNation(List<VehicleStatistics> vehicleList,
                                                          Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles,
                                                          StatFormatter mStatFormatter) {
        List<ChartValue> winsValues = new ArrayList<>();
        Map<VehicleNation, Integer> battlesMap = new HashMap<>();
        Map<VehicleNation, Integer> winsMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleNation nation = ev.getNation();
                    int wns = battlesMap.containsKey(nation) ? battlesMap.get(nation) : 0;
                    int wins = winsMap.containsKey(nation) ? winsMap.get(nation) : 0;
                    battlesMap.put(nation, wns + stat.getBattles());
                    winsMap.put(nation, wins + stat.getWins());
                }
            }
        }
        // One bar per VehicleNation constant in declaration order, each with the nation's large
        // drawable; nations with no battles show 0.
        for (VehicleNation nation : VehicleNation.values()) {
            int wns = battlesMap.containsKey(nation) ? battlesMap.get(nation) : 0;
            int wins = winsMap.containsKey(nation) ? winsMap.get(nation) : 0;
            float v = wns != 0 ? (wins * 100.0f) / (wns) : 0;
            winsValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getNationDrawableLargeRes(nation)));
        }
        return winsValues;
    }

    /**
     * Per-battle average of the stat chosen by chartType, per tier: the stat totals and the battle
     * counts are summed over a tier's vehicles, then divided. For AVG_DAMAGE, 100000 in 100
     * battles plus 50000 in 100 battles gives 150000 / 200 = 750.0.
     */
    private List<ChartValue> getGraphViewDataByTier(List<VehicleStatistics> vehicleList,
                                                    Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, ChartType chartType,
                                                    StatFormatter mStatFormatter) {
        List<ChartValue> avgValues = new ArrayList<>();
        Map<Integer, Integer> battlesMap = new HashMap<>();
        // The stat sums are long to match getValue's return type, while battle counts stay int.
        Map<Integer, Long> totalAvgMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    int tier = ev.getTier();
                    int battles = battlesMap.containsKey(tier) ? battlesMap.get(tier) : 0;
                    long avgSum = totalAvgMap.containsKey(tier) ? totalAvgMap.get(tier) : 0;
                    battlesMap.put(tier, battles + stat.getBattles());
                    // getValue yields 0 for BATTLES_COUNT and WINS, so this aggregation only gives
                    // meaningful bars for the three average types, which are the only ones the
                    // dispatchers pass here.
                    totalAvgMap.put(tier, avgSum + getValue(stat, chartType));
                }
            }
        }
        for (int tier = 1; tier <= 10; tier++) {
            int battles = battlesMap.containsKey(tier) ? battlesMap.get(tier) : 0;
            long avgSum = totalAvgMap.containsKey(tier) ? totalAvgMap.get(tier) : 0;
            // 1.0f forces float division; a tier with no battles yields 0.
            float v = battles != 0 ? (1.0f * avgSum / battles) : 0;
            avgValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getTierRes(tier)));
        }
        return avgValues;
    }

    /**
     * The same per-battle average, grouped by vehicle class with one bar per VehicleClass
     * constant.
     */
    private List<ChartValue> getGraphViewDataByClass(List<VehicleStatistics> vehicleList,
                                                     Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, ChartType chartType,
                                                     StatFormatter mStatFormatter) {
        List<ChartValue> avgValues = new ArrayList<>();
        Map<VehicleClass, Integer> battlesMap = new HashMap<>();
        Map<VehicleClass, Long> totalAvgMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleClass vehicleClass = ev.getVehicleClass();
                    int battles = battlesMap.containsKey(vehicleClass) ? battlesMap.get(vehicleClass) : 0;
                    long avgSum = totalAvgMap.containsKey(vehicleClass) ? totalAvgMap.get(vehicleClass) : 0;
                    battlesMap.put(vehicleClass, battles + stat.getBattles());
                    totalAvgMap.put(vehicleClass, avgSum + getValue(stat, chartType));
                }
            }
        }
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            int battles = battlesMap.containsKey(vehicleClass) ? battlesMap.get(vehicleClass) : 0;
            long avgSum = totalAvgMap.containsKey(vehicleClass) ? totalAvgMap.get(vehicleClass) : 0;
            float v = battles != 0 ? (1.0f * avgSum / battles) : 0;
            avgValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getClassDrawableLargeNewRes(vehicleClass)));
        }
        return avgValues;
    }

    /**
     * The same per-battle average, grouped by nation with one bar per VehicleNation constant.
     */
    private List<ChartValue> getGraphViewDataByNation(List<VehicleStatistics> vehicleList,
                                                      Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, ChartType chartType,
                                                      StatFormatter mStatFormatter) {
        List<ChartValue> avgValues = new ArrayList<>();
        Map<VehicleNation, Integer> battlesMap = new HashMap<>();
        Map<VehicleNation, Long> totalAvgMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleNation vehicleNation = ev.getNation();
                    int battles = battlesMap.containsKey(vehicleNation) ? battlesMap.get(vehicleNation) : 0;
                    long avgSum = totalAvgMap.containsKey(vehicleNation) ? totalAvgMap.get(vehicleNation) : 0;
                    battlesMap.put(vehicleNation, battles + stat.getBattles());
                    totalAvgMap.put(vehicleNation, avgSum + getValue(stat, chartType));
                }
            }
        }
        for (VehicleNation vehicleNation : VehicleNation.values()) {
            int battles = battlesMap.containsKey(vehicleNation) ? battlesMap.get(vehicleNation) : 0;
            long avgSum = totalAvgMap.containsKey(vehicleNation) ? totalAvgMap.get(vehicleNation) : 0;
            float v = battles != 0 ? (1.0f * avgSum / battles) : 0;
            avgValues.add(new ChartValue(v, mStatFormatter.formatFloat(v).toString(),
                    ResourceMapper.getNationDrawableLargeRes(vehicleNation)));
        }
        return avgValues;
    }

    /**
     * Plain battle count per tier with no division; labels use formatLong because every value is a
     * whole number.
     */
    private List<ChartValue> getGraphViewDataBattlesByTier(List<VehicleStatistics> vehicleList,
                                                           Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, StatFormatter mStatFormatter) {
        List<ChartValue> battlesValues = new ArrayList<>();
        Map<Integer, Integer> battlesMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    int tier = ev.getTier();
                    int battles = battlesMap.containsKey(tier) ? battlesMap.get(tier) : 0;
                    battlesMap.put(tier, battles + stat.getBattles());
                }
            }
        }
        // Always ten bars, tiers 1 to 10, with zero where no vehicle of that tier was counted.
        for (int tier = 1; tier <= 10; tier++) {
            int value = battlesMap.containsKey(tier) ? battlesMap.get(tier) : 0;
            battlesValues.add(new ChartValue(value,
                    mStatFormatter.formatLong(value).toString(),
                    ResourceMapper.getTierRes(tier)));
        }
        return battlesValues;
    }

    /**
     * Total battles per vehicle class, one bar per VehicleClass constant, zero for classes with no
     * counted vehicle.
     */
    private List<ChartValue> getGraphViewDataBattlesByClass(List<VehicleStatistics> vehicleList,
                                                            Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, StatFormatter mStatFormatter) {
        List<ChartValue> battlesValues = new ArrayList<>();
        Map<VehicleClass, Integer> battlesMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleClass vehicleClass = ev.getVehicleClass();
                    int battles = battlesMap.containsKey(vehicleClass) ? battlesMap.get(vehicleClass) : 0;
                    battlesMap.put(vehicleClass, battles + stat.getBattles());
                }
            }
        }
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            int value = battlesMap.containsKey(vehicleClass) ? battlesMap.get(vehicleClass) : 0;
            battlesValues.add(new ChartValue(value,
                    mStatFormatter.formatLong(value).toString(),
                    ResourceMapper.getClassDrawableLargeNewRes(vehicleClass)));
        }
        return battlesValues;
    }

    /**
     * Total battles per nation, one bar per VehicleNation constant, zero for nations with no
     * counted vehicle.
     */
    private List<ChartValue> getGraphViewDataBattlesByNation(List<VehicleStatistics> vehicleList,
                                                             Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles, StatFormatter mStatFormatter) {

        List<ChartValue> battlesValues = new ArrayList<>();
        Map<VehicleNation, Integer> battlesMap = new HashMap<>();
        if (vehicleList != null) {
            for (VehicleStatistics v : vehicleList) {
                EncyclopediaVehicleNew ev = encyclopediaVehicles.get(v.getVehicleId());
                BattleModeStatistic stat = v.getSummaryStatistic();
                if (ev != null && stat != null) {
                    VehicleNation vehicleNation = ev.getNation();
                    int battles = battlesMap.containsKey(vehicleNation) ? battlesMap.get(vehicleNation) : 0;
                    battlesMap.put(vehicleNation, battles + stat.getBattles());
                }
            }
        }
        for (VehicleNation vehicleNation : VehicleNation.values()) {
            int value = battlesMap.containsKey(vehicleNation) ? battlesMap.get(vehicleNation) : 0;
            battlesValues.add(new ChartValue(value,
                    mStatFormatter.formatLong(value).toString(),
                    ResourceMapper.getNationDrawableLargeRes(vehicleNation)));
        }
        return battlesValues;
    }

    /**
     * Chooses which summary total the average aggregators add up; types without a stat of their
     * own fall to the default and contribute 0.
     */
    private long getValue(BattleModeStatistic stat, ChartType chartType) {
        switch (chartType) {
            case AVG_DAMAGE:
                return stat.getDamageDealt();
            case AVG_XP:
                return stat.getXp();
            case AVG_FRAGS:
                return stat.getFrags();
            default:
                return 0;
        }
    }

}
