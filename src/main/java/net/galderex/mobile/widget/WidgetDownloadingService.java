/*
 * Runs widget data refreshes as a GCM one-off task and reports each outcome to the widget provider
 * by broadcast. onRunTask prunes stored chart values, rebuilds per-vehicle, per-type values from
 * the database and decides whether a network refresh is needed; if so it starts the listener chain
 * beginning with DataLoadListener, otherwise it goes straight to fetchMissingVehicles. That method
 * gets encyclopedia info locally or from the network before sendDataAndNotify hands the data to
 * the shared WidgetChartManager and broadcastResult notifies the provider. Package-visible static
 * helpers convert between chart keys and hour offsets for the listeners.
 */
package net.galderex.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import logging.core.ErrorLogger;
import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.database.DaoFactory;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.api.request.VehicleListBuilder;
import net.galderex.mobile.widget.chart.GraphicValueType;
import net.galderex.mobile.widget.chart.WidgetChartManager;
import net.galderex.mobile.widget.chart.WidgetChartManager.TypeValueHolder;
import net.galderex.mobile.widget.chart.WidgetChartManager.VehicleValueHolder;
import net.galderex.mobile.widget.chart.WidgetChartValue;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.StatisticsByTimeResponse;
import wgn.api.wotobject.TimeSlice;
import wgn.api.wotobject.VehicleStatistics;

/**
 * A service that handles API requests from the widget.
 */
public class WidgetDownloadingService extends GcmTaskService {

    public AccountRepository appComponent;

    /**
     * Package-level entry point so listeners such as AccountStatsListener can report a result code
     * through the private broadcastResult.
     */
    static void notifyResult(WidgetDownloadingService service, int resultCode, Intent intent) {
        service.broadcastResult(resultCode, intent);
    }

    /**
     * Lets listeners deliver finished data; it always passes postponed as false, so a non-empty
     * result is reported as 0, never 2.
     */
    static void sendLoadedData(WidgetDownloadingService service,
                               WidgetChartManager chartManager,
                               Map<Long, VehicleValueHolder> resultValues,
                               List<WidgetChartValueEncInfo> encyclopediaVehicleInfo,
                               long timestamp,
                               Intent intent) {
        service.sendDataAndNotify(chartManager, resultValues, encyclopediaVehicleInfo, timestamp, intent, false);
    }

    public WidgetDownloadingService() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Schedules one run of onRunTask within 0 to 30 seconds once a network connection exists; the
     * fixed tag with setUpdateCurrent makes a new request replace one still pending, and the task
     * is not persisted across reboots. Scheduling failures are only logged.
     */
    public static void scheduleUpdate(final Context context, final Bundle extras) {
        try {
            GcmNetworkManager.getInstance(context).schedule(
                    new OneoffTask.Builder()
                            .setService(WidgetDownloadingService.class)
                            .setTag("WidgetDownloadingService_TAG")
                            .setExecutionWindow(0L, 30L)
                            .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                            .setPersisted(false)
                            .setUpdateCurrent(true)
                            .setExtras(extras)
                            .build()
            );
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int onRunTask(TaskParams params) {
        // Everything downstream reads its extras from this intent, including the provider type
        // that broadcastResult needs.
        final Intent intent = new Intent();
        if (params.getExtras() != null) {
            intent.putExtras(params.getExtras());
            final WidgetChartManager chartManager = WidgetChartManager.getInstance();
            // When chart data is already loaded the widget is told at once with result code 0, and
            // the refresh below still runs.
            if (chartManager.isDataLoaded()) {
                broadcastResult(0, intent);
            }
            final long accountId = UserPreferences.getUserIdAsLong();
            final boolean forceUpdateFlag = intent.getExtras() != null &&
                    intent.getExtras().getBoolean("EXTRA_KEY_FORCE_UPDATE_FLAG");
            // Oldest date the chart manager shows; with no dates minTime becomes 0 and the delete
            // below only removes rows with a negative DATE.
            final Date minDate = CollectionUtils.min(new ArrayList<>(chartManager.getDates()));
            // Drop stored chart values older than the oldest shown date.
            WidgetChartRepository.getInstance();
            final Context context = AssistantApp.getContext();
            final Long minTime = minDate == null ? 0L : minDate.getTime();
            try {
                final Dao<WidgetChartValue, Long> dao = DaoFactory.getChartValueDao(context);
                final DeleteBuilder<WidgetChartValue, Long> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().lt("DATE", minTime);
                dao.delete(deleteBuilder.prepare());
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            // Any failure while rebuilding from the database is logged and the run continues with
            // an empty map.
            Map<Long, VehicleValueHolder> vehicleValues;
            try {
                vehicleValues = buildVehicleValues(chartManager);
            } catch (Throwable e) {
                vehicleValues = new HashMap<>();
                ErrorLogger.logError(e);
            }
            // Pruning runs before the missing-hour check so dropped vehicles cannot supply covered
            // dates to it.
            pruneUniformVehicles(vehicleValues);
            pruneFlatVehicles(vehicleValues);
            final Set<Integer> missingHours = findMissingHours(chartManager, vehicleValues);
            final boolean noCacheToUpdate = missingHours.isEmpty();
            // A network refresh runs when the widget forced it or the current slot (0 hours ago)
            // is missing; otherwise only cached values are used.
            if (forceUpdateFlag || !noCacheToUpdate) {
                final List<Integer> apiHours = new ArrayList<>();
                // Turns every chart key into an hour offset; with 7 days, a key of 5 gives (7 - 5)
                // * 24 = 48.
                for (Integer key : chartManager.getTypeValueHolderStub().keySet()) {
                    final int hoursAgo = hoursAgoOf(chartManager, key);
                    apiHours.add(hoursAgo);
                }
                // The largest offset becomes DataLoadListener's hoursOffset.
                final Integer maxHours = CollectionUtils.max(apiHours);
                final String currentLanguage = LanguageUtils.getCurrentLanguage();
                final List<Long> votableVehiclesRequestList = Arrays.asList(accountId);
                // Asks only for mastery mark, tank id, wins and battles of each vehicle of the
                // single account; DataLoadListener continues the chain when the reply arrives.
                ApiBuilder.fromContext(WidgetDownloadingService.this)
                        .language(currentLanguage)
                        .fields(Arrays.asList(
                                "mark_of_mastery",
                                "tank_id",
                                "statistics.wins",
                                "statistics.battles"))
                        .logger(new ApiExceptionLogger())
                        .listener(new DataLoadListener(this, accountId, currentLanguage, intent,
                                maxHours, vehicleValues, chartManager, apiHours,
                                votableVehiclesRequestList))
                        .asPlayer()
                        .retrieveVehicles(votableVehiclesRequestList)
                        .execute();
            } else {
                // Cached path with postponed false: if the stored records suffice, a successful
                // send reports result code 0.
                fetchMissingVehicles(chartManager, vehicleValues, getLastUpdateTime(), intent, false);
            }
            // Reported as success even while the requests started above are still running; their
            // outcome reaches the widget by broadcast.
            return GcmTaskService.RESULT_SUCCESS;
        } else {
            // Without extras nothing can be reported to a provider, so GCM is asked to reschedule
            // the task.
            ErrorLogger.log("RESULT_RESCHEDULE", new Object[0]);
            return GcmTaskService.RESULT_RESCHEDULE;
        }
    }

    /**
     * Regroups time slices into four maps keyed by each slice's hours-ago value, skipping slices
     * without statistics; a later slice with the same hours-ago value overwrites an earlier one.
     */
    public static StatisticsByTimeResponse buildStatisticsByTime(List<TimeSlice> list) {
        final Map<Integer, Map<String, Integer>> achievements = new HashMap<>();
        final Map<Integer, SliceStatistic> stats = new HashMap<>();
        final Map<Integer, List<PlayerVehicleStats>> vehicles = new HashMap<>();
        final Map<Integer, Date> dates = new HashMap<>();
        for (TimeSlice slice : list) {
            SliceStatistic stat = slice.getStat();
            if (stat == null) {
                continue;
            }
            // Slice dates arrive in seconds and are kept in milliseconds, so 90 becomes 90000.
            final Date date = new Date(TimeUnit.SECONDS.toMillis(slice.getDate()));

            final int hoursAgo = slice.getHoursAgo();
            achievements.put(hoursAgo, stat.getAchievements());
            stats.put(hoursAgo, stat);
            vehicles.put(hoursAgo, stat.getVehicles());
            dates.put(hoursAgo, date);
        }
        return new StatisticsByTimeResponse(stats, vehicles, achievements, dates);
    }

    /**
     * Falls back to the current time when no widget update timestamp was saved.
     */
    static long getLastUpdateTime() {
        return Prefs.loadLong(AssistantApp.getContext(), "KEY_WIDGET_UPDATE_TIMESTAMP", System.currentTimeMillis());
    }

    /**
     * Finds encyclopedia info for the vehicles in the values, from local storage when enough is
     * stored, else from the network through a VehicleInfoRequestListener that receives the values,
     * manager, timestamp and intent.
     */
    final void fetchMissingVehicles(WidgetChartManager chartManager,
                                    Map<Long, VehicleValueHolder> resultValues,
                                    long timestamp,
                                    Intent intent,
                                    boolean postponed) {
        final Set<Long> vehicleIds = new HashSet<>(resultValues.keySet());
        // Key 0 is left out, as in both prune methods, so no encyclopedia info is looked up for
        // it.
        vehicleIds.remove(0L);
        final List<Long> vehicleIdsList = new ArrayList<>(vehicleIds);
        final List<WidgetChartValueEncInfo> encyclopediaVehicleInfo =
                WidgetChartRepository.getInstance()
                        .getEncInfosByVehicleIds(AssistantApp.getContext(), vehicleIdsList);
        // Only counts are compared: when the stored records number as many as the ids, the data is
        // sent directly; otherwise the whole id list is requested.
        if (vehicleIdsList.size() == encyclopediaVehicleInfo.size()) {
            sendDataAndNotify(chartManager, resultValues, encyclopediaVehicleInfo,
                    timestamp, intent, postponed);
        } else {
            AssistantApp.getContext();
            VehicleListBuilder.create()
                    .language(LanguageUtils.getCurrentLanguage())
                    .logger(new ApiExceptionLogger())
                    .listener(new VehicleInfoRequestListener(this, resultValues, chartManager, timestamp, intent))
                    .asEncyclopedia()
                    .retrieveEncyclopediaVehicleListNew(vehicleIdsList, null, null)
                    .execute();
        }
    }

    /**
     * Converts a chart key into hours ago: key k with d days gives (d - k) * 24, so the key equal
     * to the day count is 0 hours ago; keyOfHoursAgo goes the other way.
     */
    static int hoursAgoOf(WidgetChartManager chartManager, int key) {
        return (chartManager.getDaysNumber() - key) * 24;
    }

    /**
     * Groups stored chart values for the manager's dates by vehicle id, then by value type; each
     * new type gets a stub from the manager, and each value is written into the stub entry whose
     * date matches.
     */
    private static Map<Long, VehicleValueHolder> buildVehicleValues(
            WidgetChartManager chartManager) {
        final Set<Long> datesNumbers = new HashSet<>();
        for (Date date : chartManager.getDates()) {
            datesNumbers.add(date.getTime());
        }
        final List<WidgetChartValue> allChartValues =
                WidgetChartRepository.getInstance()
                        .getChartValuesByDates(AssistantApp.getContext(), datesNumbers);
        final Map<Long, VehicleValueHolder> valueHolder = new HashMap<>();
        for (WidgetChartValue widgetChartValue : allChartValues) {
            final long vehicleId = widgetChartValue.getVehicleId();
            final GraphicValueType type = widgetChartValue.getType();
            VehicleValueHolder vehicleValues = valueHolder.get(vehicleId);
            if (vehicleValues == null) {
                vehicleValues = new VehicleValueHolder();
                valueHolder.put(vehicleId, vehicleValues);
            }
            TypeValueHolder typeValues = vehicleValues.get(type);
            if (typeValues == null) {
                typeValues = chartManager.getTypeValueHolderStub();
                vehicleValues.put(type, typeValues);
            }
            // findIndexByDate gives null when no stub entry has this date.
            final int key = findIndexByDate(widgetChartValue.getDate(), typeValues);
            fillValue(typeValues.get(key),
                    vehicleId, type, widgetChartValue.getBattles(), widgetChartValue.getValue());
        }
        return valueHolder;
    }

    /**
     * Removes each non-zero vehicle whose win-percentage value at key 0 is non-null and equal at
     * every key, and deletes its stored chart rows; 52.0 at every key removes the vehicle, while
     * one differing or null value keeps it.
     */
    private static void pruneUniformVehicles(Map<Long, VehicleValueHolder> values) {
        final List<Long> uniformVehicles = new ArrayList<>();
        for (Long id : values.keySet()) {
            final VehicleValueHolder vehicleValues = values.get(id);
            if (id != 0) {
                final TypeValueHolder percentValues = vehicleValues.get(GraphicValueType.VICTORIES_PERC);
                final Float firstValue = percentValues == null ? null : percentValues.get(0).getValue();
                if (firstValue != null) {
                    boolean uniform = true;
                    for (Integer hoursAgo : percentValues.keySet()) {
                        final Float value = percentValues.get(hoursAgo).getValue();
                        if (value == null || !firstValue.equals(value)) {
                            uniform = false;
                        }
                    }
                    if (uniform) {
                        uniformVehicles.add(id);
                    }
                }
            }
        }
        // Removal happens after the scan because removing from the map while iterating its key set
        // would throw ConcurrentModificationException.
        for (long id : uniformVehicles) {
            values.remove(id);
        }
        // Deleting the stored rows keeps buildVehicleValues from rebuilding these vehicles on the
        // next run.
        WidgetChartRepository.getInstance()
                .deleteChartValuesByVehicleIds(AssistantApp.getContext(), uniformVehicles);
    }

    /**
     * Smallest non-null battle count, or Float.MAX_VALUE when every count is null or the map is
     * empty.
     */
    private static float minBattles(Map<Integer, WidgetChartValue> values) {
        float minBattles = Float.MAX_VALUE;
        for (WidgetChartValue chartValue : values.values()) {
            if (chartValue.getBattles() != null && chartValue.getBattles() < minBattles) {
                minBattles = chartValue.getBattles();
            }
        }
        return minBattles;
    }

    /**
     * Largest non-null battle count; it starts at Float.MIN_NORMAL, a tiny positive number, so
     * when no count exceeds it, as with all zero or all null, that number is returned.
     */
    private static float maxBattles(Map<Integer, WidgetChartValue> values) {
        float maxBattles = Float.MIN_NORMAL;
        for (WidgetChartValue chartValue : values.values()) {
            if (chartValue.getBattles() != null && chartValue.getBattles() > maxBattles) {
                maxBattles = chartValue.getBattles();
            }
        }
        return maxBattles;
    }

    /**
     * Drops non-zero vehicles with no win-percentage values or whose battle count never changed
     * across the stored dates, and deletes their rows; 120 battles at every date gives min = max =
     * 120 and removes the vehicle, 120 and 125 keeps it.
     */
    private static void pruneFlatVehicles(Map<Long, VehicleValueHolder> values) {
        final List<Long> tooFewBattlesVehicles = new ArrayList<>();
        for (Long id : values.keySet()) {
            final VehicleValueHolder vehicleValues = values.get(id);
            if (id != 0) {
                final TypeValueHolder percentValues = vehicleValues.get(GraphicValueType.VICTORIES_PERC);
                if (percentValues == null) {
                    tooFewBattlesVehicles.add(id);
                } else {
                    final Map<Integer, WidgetChartValue> internalMap = percentValues.getInternalMap();
                    if (internalMap == null || minBattles(internalMap) == maxBattles(internalMap)) {
                        tooFewBattlesVehicles.add(id);
                    }
                }
            }
        }
        for (long id : tooFewBattlesVehicles) {
            values.remove(id);
        }
        WidgetChartRepository.getInstance()
                .deleteChartValuesByVehicleIds(AssistantApp.getContext(), tooFewBattlesVehicles);
    }

    /**
     * Returns the first key whose entry has exactly this date, or null when none does.
     */
    private static Integer findIndexByDate(long date, TypeValueHolder holder) {
        for (int i : holder.keySet()) {
            if (holder.get(i).getDate() == date) {
                return i;
            }
        }
        return null;
    }

    /**
     * Collects hour offsets of stub dates no stored non-null value covers, but returns an empty
     * set unless offset 0 is among them, so an unforced run refreshes from the network only then;
     * missing 0 and 48 gives {0, 48}, missing only 48 gives {}.
     */
    private static Set<Integer> findMissingHours(WidgetChartManager chartManager,
                                                 Map<Long, VehicleValueHolder> values) {
        final Set<Integer> difference = new HashSet<>();
        final TypeValueHolder dates = chartManager.getTypeValueHolderStub();
        final Set<Long> allDates = collectValueDates(values);
        for (int index : dates.keySet()) {
            final WidgetChartValue value = dates.get(index);
            if (!allDates.contains(value.getDate())) {
                difference.add(hoursAgoOf(chartManager, index));
            }
        }
        if (!difference.contains(0)) {
            // We need to get new data always.
            difference.clear();
        }
        return difference;
    }

    /**
     * Dates whose value is null do not count as covered.
     */
    private static Set<Long> collectValueDates(Map<Long, VehicleValueHolder> values) {
        final Set<Long> allDates = new HashSet<>();
        for (VehicleValueHolder vehicleValues : values.values()) {
            for (TypeValueHolder typeValues : vehicleValues.values()) {
                for (WidgetChartValue chartValue : typeValues.values()) {
                    if (chartValue.getValue() != null) {
                        allDates.add(chartValue.getDate());
                    }
                }
            }
        }
        return allDates;
    }

    /**
     * Overwrites four fields of the given chart value in place; the date it already holds stays.
     */
    static void fillValue(WidgetChartValue value,
                          long vehicleId, GraphicValueType type, Integer battles, Float v) {
        value.setBattles(battles);
        value.setValue(v);
        value.setType(type);
        value.setVehicleId(vehicleId);
    }

    /**
     * Hands values, encyclopedia info and timestamp to the chart manager, then reports 3 for no
     * values, 2 when the update button started the refresh and postponed is set, else 0. Any
     * throwable, including one from setData, is logged and nothing is broadcast.
     */
    final void sendDataAndNotify(WidgetChartManager chartManager,
                                 Map<Long, VehicleValueHolder> resultValues,
                                 List<WidgetChartValueEncInfo> encyclopediaVehicleInfo,
                                 long timestamp, Intent intent, boolean postponed) {
        try {
            chartManager.setData(resultValues, encyclopediaVehicleInfo, timestamp);
            if (resultValues == null || resultValues.isEmpty()) {
                broadcastResult(3, intent);
            } else {
                // Relies on the intent having extras, which onRunTask ensures before any request
                // starts.
                final boolean receivedByUserButton =
                        intent.getExtras().getBoolean("EXTRA_KEY_FORCE_UPDATE_BY_UPDATE_BUTTON");
                broadcastResult(receivedByUserButton && postponed
                        ? 2
                        : 0, intent);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
    }

    // Result codes: 0 and 2 - data loaded, 1 - request failed, 3 - no data.
    private void broadcastResult(int resultCode, Intent intent) {
        // The provider type stored in the extras picks which widget provider class receives the
        // broadcast.
        final int type = intent.getExtras().getInt("EXTRA_KEY_PROVIDER_TYPE");
        final Intent widgetIntent = new Intent(WidgetDownloadingService.this,
                BaseWoTAppWidgetProvider.getProviderClass(type));
        // Only successful loads run a postponed action, and only that intent carries all original
        // extras; the plain data-loaded intent gets just the type and result.
        if ((resultCode == 0 || resultCode == 2)
                && intent.getExtras().containsKey("EXTRA_KEY_POSTPONED_ACTION")) {
            widgetIntent.setAction("net.galderex.mobile.widget.ACTION_RUN_POSTPONED_ACTION");
            widgetIntent.putExtras(intent.getExtras());
        } else {
            widgetIntent.setAction("net.galderex.mobile.widget.ACTION_DATA_DID_LOADED");
        }
        widgetIntent.putExtra("EXTRA_KEY_TYPE", intent.getExtras().getInt("EXTRA_KEY_TYPE"));
        widgetIntent.putExtra("EXTRA_KEY_RESULT", resultCode);
        // The intent names its provider class, so only that provider receives it.
        sendBroadcast(widgetIntent);
    }

    // Walks back a day at a time until a snapshot is found and returns the vehicles
    // whose battle count differs from it.
    @SuppressWarnings("unchecked")
    static List findChangedVehicles(List statistics, Map vehiclesByHours, int hoursAgo) {
        final List changedVehicles = new ArrayList<>();
        List snapshot;
        do {
            snapshot = (List) vehiclesByHours.get(hoursAgo);
            if (snapshot != null) {
                for (VehicleStatistics vehicleStatistics : (List<VehicleStatistics>) statistics) {
                    final Long vehicleId = vehicleStatistics.getVehicleId();
                    if (vehicleId != 0L) {
                        final PlayerVehicleStats stats = ItemFinder.findPlayerVehicleStats(snapshot, vehicleId);
                        if (stats != null
                                && stats.getBattles() == vehicleStatistics.getStatistic().getBattles()) {
                            continue;
                        }
                        changedVehicles.add(vehicleId);
                    }
                }
            }
            hoursAgo -= 24;
        } while (snapshot == null);
        return changedVehicles;
    }

    /**
     * Returns the stored holder for the type, or a stub from the manager that is not put into
     * vehicleValues.
     */
    static TypeValueHolder getTypeValues(WidgetChartManager chartManager,
                                         VehicleValueHolder vehicleValues, GraphicValueType type) {
        if (vehicleValues.containsKey(type)) {
            return vehicleValues.get(type);
        }
        return chartManager.getTypeValueHolderStub();
    }

    /**
     * Share of total in percent, null when total is null or 0; 30 of 120 gives 25.0.
     */
    static Float toPercent(Integer value, Integer total) {
        if (total != null && total != 0) {
            return value * 100.0F / total;
        }
        return null;
    }

    /**
     * Uses integer division: with 7 days, both 48 and 50 hours map to key 5.
     */
    static int keyOfHoursAgo(WidgetChartManager chartManager, int hoursAgo) {
        return chartManager.getDaysNumber() - hoursAgo / 24;
    }
}
