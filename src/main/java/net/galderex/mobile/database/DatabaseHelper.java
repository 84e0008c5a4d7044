/*
 * Opens the app's single SQLite database through ORMLite. On first use it creates the current
 * schema, and it steps older files forward with the migrations in DatabaseMigrations. One
 * process-wide helper is kept, built from the first Context passed in, and DaoFactory takes all
 * its DAOs from it.
 */
package net.galderex.mobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import logging.core.ErrorLogger;
import net.galderex.mobile.database.migration.DatabaseMigrations;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.widget.chart.WidgetChartValue;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "WoT";
    /**
     * Raising this number makes onUpgrade run on existing installs, so a new step in onUpgrade
     * goes with a matching bump here.
     */
    private static final int CURRENT_DATABASE_VERSION = 22;

    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, HistoryEntry.class);
            TableUtils.createTable(connectionSource, WidgetChartValue.class);
            TableUtils.createTable(connectionSource, WidgetChartValueEncInfo.class);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (oldVersion < 15 && newVersion >= 15) {
            DatabaseMigrations.addFavoriteClansTable(sqLiteDatabase);
        }
        if (oldVersion < 16 && newVersion >= 16) {
            DatabaseMigrations.createAuxiliaryTables(sqLiteDatabase);
        }
        if (oldVersion < 17 && newVersion >= 17) {
            DatabaseMigrations.addNewsCategoryColumns(sqLiteDatabase);
        }
        if (oldVersion < 18 && newVersion >= 18) {
            DatabaseMigrations.migrateFavoritesToNewSchema(sqLiteDatabase, connectionSource);
        }
        if (oldVersion < 19 && newVersion >= 19) {
            DatabaseMigrations.createWidgetChartTables(connectionSource);
        }
        if (oldVersion < 20 && newVersion >= 20) {
            DatabaseMigrations.migrateFavoriteClans(sqLiteDatabase);
        }
        if (oldVersion < 21 && newVersion >= 21) {
            DatabaseMigrations.recreateWidgetChartTables(sqLiteDatabase, connectionSource);
        }
        if (oldVersion < 22 && newVersion >= 22) {
            DatabaseMigrations.addNewsTypeColumn(sqLiteDatabase);
        }
    }

}
