/*
 * Hands out ORMLite DAOs for the three ORM-mapped entity classes and runs one filtered history
 * query on top of them. Each DAO is taken from the shared DatabaseHelper singleton on every call,
 * and nothing is stored here.
 */
package net.galderex.mobile.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.widget.chart.WidgetChartValue;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

public final class DaoFactory {

    public static Dao<WidgetChartValue, Long> getChartValueDao(Context context) throws SQLException {
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        return database.getDao(WidgetChartValue.class);
    }

    static Dao<WidgetChartValueEncInfo, Long> getEncInfoDao(Context context) throws SQLException {
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        return database.getDao(WidgetChartValueEncInfo.class);
    }

    public static Dao<HistoryEntry, Long> getHistoryEntryDao(Context context) throws SQLException {
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        return helper.getDao(HistoryEntry.class);
    }


    /**
     * Returns history rows for one owner and type whose ENTRY starts with path, with the highest
     * TIMESTAMP first. The LIKE pattern is path plus %, so a path of "maps/" matches both "maps/"
     * and "maps/x". Any % or _ inside path also acts as a wildcard, and a null path becomes the
     * literal prefix "null".
     */
    public static List<HistoryEntry> getHistoryEntries(Context context, final long ownerId, final int type, final String path) throws SQLException {
        Dao<HistoryEntry, Long> dao = getHistoryEntryDao(context);
        QueryBuilder<HistoryEntry, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where()
                .eq("OWNER_ID", ownerId)
                .and()
                .eq("TYPE", type)
                .and()
                .like("ENTRY", path + "%");
        queryBuilder.orderBy("TIMESTAMP", false);
        return dao.query(queryBuilder.prepare());
    }
}
