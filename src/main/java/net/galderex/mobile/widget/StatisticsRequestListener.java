/*
 * Turns an account's time-sliced statistics response into widget chart values. For each vehicle
 * reported as changed, it fills the victory-percentage slots. For the account-wide entry under key
 * 0L, it fills every GraphicValueType series, using slices for past slots and the current
 * statistic for the last slot. It then saves every value it touched in one batch, stores the
 * update time, and passes control to the service to fetch missing vehicles. Both callbacks report
 * through task.parent, whose vehicleValues map is shared and updated in place.
 */
package net.galderex.mobile.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.widget.chart.GraphicValueType;
import net.galderex.mobile.widget.chart.WidgetChartManager;
import net.galderex.mobile.widget.chart.WidgetChartValue;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByTimeResponse;
import wgn.api.wotobject.VehicleStatistics;

final class StatisticsRequestListener implements RequestListener {

    /**
     * The current account-wide statistic, which supplies the last slot of each account-wide
     * series.
     */
    final BattleModeStatistic statistic;
    /**
     * Holds the account ids and task.parent, which carries the service, intent, chart manager and
     * shared value map.
     */
    final AccountStatsListener task;

    StatisticsRequestListener(AccountStatsListener task, BattleModeStatistic statistic) {
        this.task = task;
        this.statistic = statistic;
    }

    @Override
    public void onSuccess(Object response) {
        // The raw response is taken as a List and regrouped into dates, per-slice statistics and
        // per-vehicle lists.
        StatisticsByTimeResponse statisticsByTime = WidgetDownloadingService.buildStatisticsByTime((List) response);
        // An empty date list means there is nothing to chart, so result code 4 is reported and
        // nothing is saved.
        if (statisticsByTime.getDates().size() == 0) {
            WidgetDownloadingService.notifyResult(task.parent.service, 4, task.parent.intent);
            return;
        }
        Map<Integer, SliceStatistic> graphStatistics = statisticsByTime.getStatistics();
        Map<Integer, List<PlayerVehicleStats>> vehicleStatistics = statisticsByTime.getVehicles();
        // Only vehicles reported as changed for these accounts within the hour offset get their
        // per-vehicle values refreshed.
        List<Long> vehicleIds = WidgetDownloadingService.findChangedVehicles(task.accountIds, vehicleStatistics, task.parent.hoursOffset);
        WidgetChartManager.VehicleValueHolder myselfValues;
        List<WidgetChartValue> gpValues = new ArrayList<>();
        for (long vid: vehicleIds) {
            // An existing holder is reused so values filled on earlier runs are kept; otherwise a
            // new one is started.
            if (task.parent.vehicleValues.containsKey(vid)) {
                myselfValues = (WidgetChartManager.VehicleValueHolder) task.parent.vehicleValues.get(vid);
            } else {
                myselfValues = new WidgetChartManager.VehicleValueHolder();
            }
            WidgetChartManager.TypeValueHolder victoriesValues =
                    WidgetDownloadingService.getTypeValues(task.parent.manager, myselfValues, GraphicValueType.VICTORIES_PERC);
            WidgetChartValue chartValue;
            Long vehicleId;
            PlayerVehicleStats vehicle;
            Integer playerBattles;
            Integer playerWins;
            Set<Integer> indexes = victoriesValues.keySet();
            for (int index: indexes) {
                chartValue = victoriesValues.get(index);
                vehicleId = chartValue.getVehicleId();
                // Slots whose value already carries a vehicle id are left as they are and are not
                // re-saved; only empty ones are filled.
                if (vehicleId == null) {
                    // Every slot except the one at getDaysNumber() is historical and is read from
                    // the vehicle list of the matching hours-ago slice; a vehicle missing there
                    // yields null battles and percent.
                    if(index != task.parent.manager.getDaysNumber()) { // last
                        vehicle = ItemFinder.findPlayerVehicleStats(vehicleStatistics.get(
                                WidgetDownloadingService.hoursAgoOf(task.parent.manager, index)), vid);
                        playerBattles = null;
                        playerWins = null;
                        if (vehicle != null) {
                            playerBattles = vehicle.getBattles();
                            playerWins = vehicle.getWins();
                        }
                        WidgetDownloadingService.fillValue(chartValue, vid, GraphicValueType.VICTORIES_PERC, playerBattles,
                                WidgetDownloadingService.toPercent(playerWins, playerBattles));
                    } else {
                        // The last slot uses the vehicle's current totals; if none are found, the
                        // value stays unfilled but is still added to the save list.
                        VehicleStatistics myselfStats = ItemFinder.findVehicleStatistics(task.accountIds, vid);
                        if (myselfStats != null) {
                            BattleModeStatistic selfStat = myselfStats.getStatistic();
                            WidgetDownloadingService.fillValue(chartValue, vid, GraphicValueType.VICTORIES_PERC,
                                    selfStat.getBattles(),
                                    WidgetDownloadingService.toPercent(selfStat.getWins(), selfStat.getBattles()));
                        }
                    }
                    gpValues.add(chartValue);
                }
            }
            myselfValues.put(GraphicValueType.VICTORIES_PERC, victoriesValues);
            // Writing the holder back to the shared map lets fetchMissingVehicles see the new
            // values.
            task.parent.vehicleValues.put(vid, myselfValues);
        }
        // Key 0L holds the account-wide series.
        if (task.parent.vehicleValues.containsKey(0L)) {
            myselfValues = (WidgetChartManager.VehicleValueHolder) task.parent.vehicleValues.get(0L);
        } else {
            myselfValues = new WidgetChartManager.VehicleValueHolder();
        }
        for (GraphicValueType gpValueType: GraphicValueType.values()) {
            WidgetChartManager.TypeValueHolder gpTypeValues =
                    WidgetDownloadingService.getTypeValues(task.parent.manager, myselfValues, gpValueType);
            BattleModeStatistic stat;
            for (int index: (List<Integer>) task.parent.vehicleIds) {
                // The hours-ago key selects the chart slot, while the raw index selects the slice.
                int hours = WidgetDownloadingService.keyOfHoursAgo(task.parent.manager, index);
                // stat is null when there are no slices or no slice for this index, and fillValue
                // then receives null battles and a null value.
                stat = graphStatistics != null ? graphStatistics.get(index) == null ?
                        null : graphStatistics.get(index).getStatistics().getAllStatistic() : null;
                WidgetChartValue chartValue = gpTypeValues.get(hours);
                WidgetDownloadingService.fillValue(chartValue, 0L, gpValueType,
                        stat != null ? stat.getBattles() : null,
                        stat != null ? gpValueType.calculate(stat) : null);
                gpValues.add(chartValue);
            }
            // put current value
            WidgetChartValue chartValue = gpTypeValues.get(task.parent.manager.getDaysNumber());
            // The live statistic, not a slice, fills the last slot, so each account-wide series
            // ends at the current totals.
            WidgetDownloadingService.fillValue(chartValue, 0L, gpValueType, statistic.getBattles(), gpValueType.calculate(statistic));
            gpValues.add(chartValue);

            myselfValues.put(gpValueType, gpTypeValues);
        }
        task.parent.vehicleValues.put(0L, myselfValues);
        WidgetChartRepository dbh = WidgetChartRepository.getInstance();
        // All filled values, per-vehicle and account-wide, are saved in one call after every
        // holder is updated.
        dbh.saveChartValues(AssistantApp.getContext(), gpValues);
        // The same timestamp is stored as the last update time and passed to fetchMissingVehicles,
        // so both agree.
        long currentTimestamp = System.currentTimeMillis();
        Prefs.saveLong(AssistantApp.getContext(), "KEY_WIDGET_UPDATE_TIMESTAMP", currentTimestamp);
        task.parent.service.fetchMissingVehicles(
                task.parent.manager, task.parent.vehicleValues, currentTimestamp, task.parent.intent, false);
    }

    @Override
    public void onError(Exception e) {
        // Any request failure reports result code 1 without touching stored values.
        WidgetDownloadingService.notifyResult(task.parent.service, 1, task.parent.intent);
    }
}
