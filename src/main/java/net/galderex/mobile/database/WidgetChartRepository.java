/*
 * Reads and writes widget chart values and their per-vehicle info rows through DaoFactory, and
 * caches the two fonts the widget draws with. Every data method catches any exception, logs it and
 * carries on, so reads return an empty list and writes simply stop on failure. The class is a
 * lazily built singleton whose constructor asks the app component to fill dataService. The data
 * and font methods are all static and need no instance.
 */
package net.galderex.mobile.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import logging.core.ErrorLogger;
import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.widget.chart.WidgetChartValue;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

public final class WidgetChartRepository {

    @Inject
    public AccountRepository dataService;

    private static WidgetChartRepository instance = null;
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    public static WidgetChartRepository getInstance() {
        if (instance == null) {
            instance = new WidgetChartRepository();
        }
        return instance;
    }

    private WidgetChartRepository() {
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * Both fonts load together the first time either one is missing, and they are kept in static
     * fields for later calls. Only Typeface.BOLD returns the bold font; any other style, such as
     * Typeface.ITALIC or Typeface.BOLD_ITALIC, gets the regular one.
     */
    public static Typeface getTypeface(Context context, int typeface) {
        if (regularTypeface == null || boldTypeface == null) {
            AssetManager am = context.getAssets();
            regularTypeface = Typeface.createFromAsset(am, "fonts/warhelioscondc5.otf");
            boldTypeface = Typeface.createFromAsset(am, "fonts/warhelioscondcbold5.otf");
        }

        if (Typeface.BOLD == typeface) {
            return boldTypeface;
        } else {
            return regularTypeface;
        }
    }

    /**
     * Matches rows whose DATE is one of the given values. On any error the list comes back empty
     * rather than null.
     */
    public static List<WidgetChartValue> getChartValuesByDates(Context context, Set<Long> dates) {
        List<WidgetChartValue> result = new ArrayList<WidgetChartValue>();

        try {
            Dao<WidgetChartValue, Long> dao = DaoFactory.getChartValueDao(context);
            QueryBuilder<WidgetChartValue, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().in("DATE", dates);
            result.addAll(dao.query(queryBuilder.prepare()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return result;
    }

    /**
     * Removes every chart value whose VEHICLE_ID is in the list with one DELETE statement; info
     * rows for those vehicles are left in place.
     */
    public static void deleteChartValuesByVehicleIds(Context context, List<Long> vehicleIds) {
        try {
            Dao<WidgetChartValue, Long> dao = DaoFactory.getChartValueDao(context);
            DeleteBuilder<WidgetChartValue, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().in("VEHICLE_ID", vehicleIds);
            dao.delete(deleteBuilder.prepare());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Inserts each value with create, one statement per value. An exception stops the loop, and
     * values saved before it stay in the table.
     */
    public static void saveChartValues(Context context, List<WidgetChartValue> values) {
        try {
            for (WidgetChartValue wcv : values) {
                DaoFactory.getChartValueDao(context).create(wcv);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static List<WidgetChartValueEncInfo> getEncInfosByVehicleIds(Context context, List<Long> vehicleIds) {
        List<WidgetChartValueEncInfo> infos = new ArrayList<WidgetChartValueEncInfo>();
        try {
            Dao<WidgetChartValueEncInfo, Long> dao = DaoFactory.getEncInfoDao(context);
            QueryBuilder<WidgetChartValueEncInfo, Long> queryBuilder = dao.queryBuilder();
            queryBuilder.where().in("VEHICLE_ID", vehicleIds);
            infos.addAll(dao.query(queryBuilder.prepare()));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return infos;
    }

    /**
     * Loads all stored info rows once. For each incoming info it then either updates the matching
     * stored row, found with CollectionUtils.indexOf, by copying name, tier and class onto it, or
     * inserts the info as a new row. Rows inserted during this loop are not added to valuesInDb,
     * so matching in the same call only sees rows that existed at the start.
     */
    public static void upsertEncInfos(Context context, List<WidgetChartValueEncInfo> infos) {
        try {
            Dao<WidgetChartValueEncInfo, Long> dao = DaoFactory.getEncInfoDao(context);
            List<WidgetChartValueEncInfo> valuesInDb = DaoFactory.getEncInfoDao(context).queryForAll();

            for (WidgetChartValueEncInfo info : infos) {
                int index = CollectionUtils.indexOf(valuesInDb, info);
                if (index != CollectionUtils.indexNotFound) {
                    WidgetChartValueEncInfo infoInDb = valuesInDb.get(index);
                    infoInDb.setLocalizedName(info.getLocalizedName());
                    infoInDb.setTier(info.getTier());
                    infoInDb.setVehicleClass(info.getVehicleClass());
                    dao.update(infoInDb);
                } else {
                    dao.create(info);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
