/*
 * Holds the one-off schema changes that DatabaseHelper.onUpgrade applies, with one public method
 * per target version. Most are raw SQL on the SQLiteDatabase, plus ORMLite table creation where
 * the entity classes define the schema. The version 18 step folds the per-region news, category
 * and favorites tables into unified ones, and the version 20 step then moves favorites out of
 * SQLite into Prefs through FavoritesManager and drops those tables. Statements outside a try
 * block in the steps for versions 15 to 17, and step 18's main block, let failures escape and roll
 * the whole upgrade back. Every other failure is only logged, and the upgrade continues.
 */
package net.galderex.mobile.database.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.ErrorLogger;
import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.widget.chart.WidgetChartValue;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

public final class DatabaseMigrations {

    /**
     * Built once at class load; the same news-table SQL serves both the first creation and the
     * repeat in addNewsCategoryColumns.
     */
    private static final String newsTableRu = buildNewsTableSql("tblNews_ru");
    private static final String newsTableEu = buildNewsTableSql("tblNews_eu");
    private static final String newsTableUsa = buildNewsTableSql("tblNews_usa");
    private static final String newsTableSea = buildNewsTableSql("tblNews_sea");
    private static final String newsTableKr = buildNewsTableSql("tblNews_kr");

    private static final String newsCategoryTableRu = buildNewsCategoryTableSql("tblNews_category_ru");
    private static final String newsCategoryTableEu = buildNewsCategoryTableSql("tblNews_category_eu");
    private static final String newsCategoryTableUsa = buildNewsCategoryTableSql("tblNews_category_usa");
    private static final String newsCategoryTableSea = buildNewsCategoryTableSql("tblNews_category_sea");
    private static final String newsCategoryTableKr = buildNewsCategoryTableSql("tblNews_category_kr");

    /**
     * Uses IF NOT EXISTS, so running it against a table that is already there changes nothing,
     * including its columns. The notif, icon and category columns appear only in tables this
     * statement actually creates.
     */
    private static String buildNewsTableSql(final String tableName) {
        return "create table IF NOT EXISTS " + tableName + " (_id integer primary key autoincrement, " +
                "title text not null, " +
                "description text not null, " +
                "link text not null, " +
                "marked integer not null, " +
                "timestamp integer not null, " +
                "notif integer, " +
                "icon text, " +
                "category text);";
    }

    private static String buildNewsCategoryTableSql(final String tableName) {
        return "create table IF NOT EXISTS " + tableName + " (_id integer primary key autoincrement, " +
                "category_prefs text not null, " +
                "list integer, " +
                "notification integer);";
    }

    /**
     * Runs as the version 15 step. The ALTER runs outside any try, so if tblFavourite is missing
     * or already has clan_color, the exception reaches onUpgrade and the upgrade rolls back.
     */
    public static void addFavoriteClansTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("ALTER TABLE tblFavourite ADD COLUMN clan_color text");
        String createTableScript = "create table IF NOT EXISTS tblFavoriteClans (_id integer primary key autoincrement," +
                "acc_id text," +
                "clan_id text," +
                "clan_name text," +
                "clan_abv text," +
                "clan_color text," +
                "clan_motto text," +
                "cluster integer, " +
                "emblem_large_url text," +
                "commander_name text," +
                "members_count integer, creation_date integer);";
        sqLiteDatabase.execSQL(createTableScript);
    }

    /**
     * Runs as the version 16 step, creating cache tables and all five region news tables. Every
     * CREATE uses if not exists, so tables that are already present keep their current columns.
     */
    public static void createAuxiliaryTables(SQLiteDatabase sqLiteDatabase) {
        String createTableTokenTable = "create table if not exists tokenTable (_id integer primary key autoincrement,token text);";
        sqLiteDatabase.execSQL(createTableTokenTable);
        String createTableAccountIdTable = "create table if not exists accountIdTable (_id integer primary key autoincrement,email text,nick text,accountId text);";
        sqLiteDatabase.execSQL(createTableAccountIdTable);
        String createTablePlayerDataTable = "create table if not exists playerDataTable (_id integer primary key autoincrement,playerData blob,accountId text);";
        sqLiteDatabase.execSQL(createTablePlayerDataTable);
        String createTablePlayerDataStatsTable = "create table if not exists PlayerDataStatsTable (_id integer primary key autoincrement,stats blob);";
        sqLiteDatabase.execSQL(createTablePlayerDataStatsTable);
        String createTableClanDataTable = "create table if not exists clanDataTable (_id integer primary key autoincrement,clanData blob,id integer);";
        sqLiteDatabase.execSQL(createTableClanDataTable);
        String createTableCompareUserInfo = "create table if not exists compareUserInfoTable(_id integer primary key autoincrement, ids text, user_id text, username text, clan_id text, icon_url text, short text, long text);";
        sqLiteDatabase.execSQL(createTableCompareUserInfo);
        sqLiteDatabase.execSQL(newsTableRu);
        sqLiteDatabase.execSQL(newsTableEu);
        sqLiteDatabase.execSQL(newsTableUsa);
        sqLiteDatabase.execSQL(newsTableSea);
        sqLiteDatabase.execSQL(newsTableKr);
        String createTableClansWarEvent = "create table IF NOT EXISTS tblClanWarsEvents (_id integer primary key autoincrement," +
                "clan_wars_id text," +
                "id integer," +
                "begin_time integer," +
                "end_time integer," +
                " type integer," +
                "BYTE_DATA blob);";
        sqLiteDatabase.execSQL(createTableClansWarEvent);
        String createTableClansWar = "create table IF NOT EXISTS tblClanWarsLanding (_id integer primary key autoincrement," +
                "province_id text," +
                "begin_time integer," +
                "json_data text," +
                "province_name text);";
        sqLiteDatabase.execSQL(createTableClansWar);
        // Adding a column that already exists throws, and the first failing ALTER ends this block,
        // so a failure on is_premium also skips time.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE tblAccount ADD COLUMN is_premium text");
            sqLiteDatabase.execSQL("ALTER TABLE tblAccount ADD COLUMN time integer");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // The news tables created above already carry notif and icon, so an ALTER against one of
        // them throws and ends the block. The columns are added only to older tables reached
        // before the first failure.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_ru ADD COLUMN notif integer");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_eu ADD COLUMN notif integer");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_usa ADD COLUMN notif integer");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_ru ADD COLUMN icon text");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_eu ADD COLUMN icon text");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_usa ADD COLUMN icon text");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Runs as the version 17 step. It creates the five region category tables and, if it is still
     * missing, tblNews_kr, which already has a category column and so is left out of the ALTERs
     * below.
     */
    public static void addNewsCategoryColumns(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(newsCategoryTableRu);
        sqLiteDatabase.execSQL(newsCategoryTableEu);
        sqLiteDatabase.execSQL(newsCategoryTableUsa);
        sqLiteDatabase.execSQL(newsCategoryTableSea);
        sqLiteDatabase.execSQL(newsCategoryTableKr);
        sqLiteDatabase.execSQL(newsTableKr);
        // The first ALTER that throws, for example because the column exists, skips the ones after
        // it.
        try {
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_ru ADD COLUMN category text");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_eu ADD COLUMN category text");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_usa ADD COLUMN category text");
            sqLiteDatabase.execSQL("ALTER TABLE tblNews_sea ADD COLUMN category text");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Moves the old per-region tables into unified tables whose OWNER_ID is 0, then drops the old
     * tables. A failure at any point is logged and rethrown, so the upgrade's transaction rolls
     * back and the old tables stay in place.
     */
    public static void migrateFavoritesToNewSchema(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Creates the ORM HistoryEntry table; a failure here is only logged, so the table
            // moves below still run.
            TableUtils.createTable(connectionSource, HistoryEntry.class);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
        try {
            sqLiteDatabase.execSQL("CREATE TABLE FAVORITE_PLAYERS (ID integer PRIMARY KEY AUTOINCREMENT, OWNER_ID BIGINT, account_based_account_id BIGINT, player_clan_id BIGINT, player_nickname VARCHAR, TIMESTAMP BIGINT)");
            // Maps columns by position: ID from _id, OWNER_ID from acc_id,
            // account_based_account_id from acc, player_clan_id fixed at 0, player_nickname from
            // name, and TIMESTAMP null. Old ids are kept here, unlike in the category and news
            // copies.
            sqLiteDatabase.execSQL("INSERT INTO FAVORITE_PLAYERS SELECT _id, acc_id, acc, 0, name, null FROM tblFavourite");
            dropTable(sqLiteDatabase, "tblFavourite");

            sqLiteDatabase.execSQL("CREATE TABLE FAVORITE_CLANS (ID integer PRIMARY KEY AUTOINCREMENT, OWNER_ID BIGINT, clan_abbreviation VARCHAR, clan_color VARCHAR, clan_id BIGINT, clan_created_at BIGINT, clan_description VARCHAR, clan_emblems BLOB, clan_html_description VARCHAR, clan_members BLOB, clan_members_count INTEGER, clan_motto VARCHAR, clan_name VARCHAR, clan_owner_id BIGINT, clan_updated_at BIGINT, TIMESTAMP BIGINT)");
            // Keeps acc_id as both OWNER_ID and clan_owner_id and creation_date as
            // clan_created_at, and sets clan_members_count to -1 and TIMESTAMP to 0. The
            // description, emblem and member fields start as null.
            sqLiteDatabase.execSQL("INSERT INTO FAVORITE_CLANS SELECT _id, acc_id, clan_abv, clan_color, clan_id, creation_date, null, null, null, null, -1, clan_motto, clan_name, acc_id, null, 0 FROM tblFavoriteClans");
            dropTable(sqLiteDatabase, "tblFavoriteClans");

            sqLiteDatabase.execSQL("CREATE TABLE CATEGORY (ID integer PRIMARY KEY AUTOINCREMENT, OWNER_ID BIGINT, NAME VARCHAR, DISPLAYING SMALLINT, NOTIFICATION SMALLINT, TIMESTAMP BIGINT)");
            // Each copy inserts before it drops. New IDs are assigned on insert, so region tables
            // that share an _id do not clash.
            copyCategoryTable(sqLiteDatabase, "tblNews_category_eu");
            copyCategoryTable(sqLiteDatabase, "tblNews_category_kr");
            copyCategoryTable(sqLiteDatabase, "tblNews_category_ru");
            copyCategoryTable(sqLiteDatabase, "tblNews_category_sea");
            copyCategoryTable(sqLiteDatabase, "tblNews_category_usa");

            sqLiteDatabase.execSQL("CREATE TABLE NEWS (ID integer PRIMARY KEY AUTOINCREMENT, OWNER_ID BIGINT, TITLE VARCHAR, DESCRIPTION VARCHAR, CATEGORY VARCHAR, DATE INTEGER, HTML VARCHAR, LINK VARCHAR, THUMBNAIL VARCHAR, IS_READ SMALLINT, TIMESTAMP BIGINT)");
            copyNewsTable(sqLiteDatabase, "tblNews_eu");
            copyNewsTable(sqLiteDatabase, "tblNews_kr");
            copyNewsTable(sqLiteDatabase, "tblNews_ru");
            copyNewsTable(sqLiteDatabase, "tblNews_sea");
            copyNewsTable(sqLiteDatabase, "tblNews_usa");

            // Drops cache tables that have no new counterpart, so their data is discarded; any
            // that are missing are ignored through DROP TABLE IF EXISTS.
            dropTable(sqLiteDatabase, "clanDataTable");
            dropTable(sqLiteDatabase, "compareUserInfoTable");
            dropTable(sqLiteDatabase, "playerDataTable");
            dropTable(sqLiteDatabase, "PlayerDataStatsTable");
            dropTable(sqLiteDatabase, "tblAccount");
            dropTable(sqLiteDatabase, "tblChart");
            dropTable(sqLiteDatabase, "tblClanWarsEvents");
            dropTable(sqLiteDatabase, "tblClanWarsLanding");
            dropTable(sqLiteDatabase, "tokenTable");

            // The username has to be read before accountIdTable is dropped below. It is the email
            // column of that table's first row, and nothing is saved when the table is empty or
            // the read fails.
            String username = readStoredUsername(sqLiteDatabase);
            if (username != null) {
                Prefs.saveString(AssistantApp.getContext(), "KEY_USERNAME", username);
            }
            dropTable(sqLiteDatabase, "accountIdTable");

        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw e;
        }
    }

    /**
     * Runs as the version 19 step. A failure to create either table is logged and the upgrade goes
     * on, and if the first create fails the second is not attempted.
     */
    public static void createWidgetChartTables(ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, WidgetChartValue.class);
            TableUtils.createTable(connectionSource, WidgetChartValueEncInfo.class);
        } catch (SQLException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Runs as the version 20 step. It reads every favorite clan row, groups clan ids by OWNER_ID
     * and writes each group to the Prefs set named by that owner id, then does the same for
     * players before dropping both tables. Any Throwable is logged and swallowed, so the upgrade
     * still completes, and the tables are dropped only if every step before them succeeded.
     */
    public static void migrateFavoriteClans(SQLiteDatabase sqLiteDatabase) {
        try {
            final String s = "select clan_id,OWNER_ID from FAVORITE_CLANS";
            final Cursor cursor = sqLiteDatabase.rawQuery(s, null);
            Map<Long, List<Long>> idsByOwner = new HashMap<Long, List<Long>>();

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    Long ownerId = cursor.getLong(cursor.getColumnIndex("OWNER_ID"));
                    Long clanId = cursor.getLong(cursor.getColumnIndex("clan_id"));

                    // As a grouping example, rows (clan 7, owner 1), (clan 9, owner 1) and (clan
                    // 3, owner 2) give {1: [7, 9], 2: [3]}, so addFavoriteClans is called once per
                    // owner.
                    if (idsByOwner.containsKey(ownerId)) {
                        List<Long> l = idsByOwner.get(ownerId);
                        l.add(clanId);
                    } else {
                        List<Long> l = new ArrayList<Long>();
                        l.add(clanId);
                        idsByOwner.put(ownerId, l);
                    }

                    cursor.moveToNext();
                }
            }
            for (Long ownerId : idsByOwner.keySet()) {
                // The owner name is built with String.valueOf, so owner 0 gives "0" here, not the
                // null name that toIdString would give.
                FavoritesManager.addFavoriteClans(String.valueOf(ownerId), idsByOwner.get(ownerId));
            }

            migrateFavoritePlayers(sqLiteDatabase);

            //Drop all tables
            dropTable(sqLiteDatabase, "FAVORITE_CLANS");
            dropTable(sqLiteDatabase, "FAVORITE_PLAYERS");
        } catch (Throwable throwable) {
            ErrorLogger.logException(throwable);
        }
    }

    /**
     * Runs as the version 21 step. It drops both widget chart tables, losing their rows, and
     * recreates them from the current entity classes. Errors are logged after the warning line,
     * and the upgrade continues.
     */
    public static void recreateWidgetChartTables(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            dropTable(sqLiteDatabase, "WIDGET_CHART_VALUE");
            dropTable(sqLiteDatabase, "WIDGET_CHART_VALUE_ENC_INFO");
            TableUtils.createTable(connectionSource, WidgetChartValue.class);
            TableUtils.createTable(connectionSource, WidgetChartValueEncInfo.class);
            ErrorLogger.log("upgradeDBToVersion21");
        } catch (Throwable throwable) {
            ErrorLogger.warn("-------- fail ------- upgradeDBToVersion21");
            ErrorLogger.logException(throwable);
        }
    }

    /**
     * Runs as the version 22 step and adds a nullable TYPE column to NEWS, so existing rows read
     * back null. If the ALTER fails, it is logged and the upgrade still completes.
     */
    public static void addNewsTypeColumn(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("ALTER TABLE NEWS ADD COLUMN TYPE VARCHAR");
            ErrorLogger.warn("upgradeDBToVersion22");
        } catch (Throwable throwable) {
            ErrorLogger.warn("-------- fail ------- upgradeDBToVersion22");
            ErrorLogger.logException(throwable);
        }
    }

    /**
     * Groups player ids by owner in the same way as migrateFavoriteClans, but
     * FavoritesManager.addFavoritePlayers takes no owner, so every owner's ids end up in the
     * single player set.
     */
    private static void migrateFavoritePlayers(SQLiteDatabase sqLiteDatabase) {
        final String s = "select account_based_account_id,OWNER_ID from FAVORITE_PLAYERS";
        final Cursor cursor = sqLiteDatabase.rawQuery(s, null);
        Map<Long, List<Long>> idsByOwner = new HashMap<Long, List<Long>>();

        // On an empty table moveToFirst returns false, which leaves the map empty and saves
        // nothing.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                Long ownerId = cursor.getLong(cursor.getColumnIndex("OWNER_ID"));
                Long playerId = cursor.getLong(cursor.getColumnIndex("account_based_account_id"));

                if (idsByOwner.containsKey(ownerId)) {
                    List<Long> l = idsByOwner.get(ownerId);
                    l.add(playerId);
                } else {
                    List<Long> l = new ArrayList<Long>();
                    l.add(playerId);
                    idsByOwner.put(ownerId, l);
                }

                cursor.moveToNext();
            }
        }
        for (Long ownerId : idsByOwner.keySet()) {
            FavoritesManager.addFavoritePlayers(idsByOwner.get(ownerId));
        }

    }

    /**
     * Maps NAME from category_prefs, DISPLAYING from list and NOTIFICATION from notification, with
     * OWNER_ID and TIMESTAMP set to 0. The old table is dropped only after the insert succeeds.
     */
    private static void copyCategoryTable(SQLiteDatabase sqLiteDatabase, String oldTableName) {
        String sql = "INSERT INTO CATEGORY SELECT null, 0, category_prefs, list, notification, 0 FROM ";
        sqLiteDatabase.execSQL(sql + oldTableName);
        dropTable(sqLiteDatabase, oldTableName);
    }

    /**
     * Maps DATE from timestamp, THUMBNAIL from icon and IS_READ from marked, leaves HTML null, and
     * sets OWNER_ID and TIMESTAMP to 0. The source table must have the icon and category columns,
     * because the SELECT names them.
     */
    private static void copyNewsTable(SQLiteDatabase sqLiteDatabase, String oldTableName) {
        String sql = "INSERT INTO NEWS SELECT null, 0, title, description, category, timestamp, null, link, icon, marked, 0 FROM ";
        sqLiteDatabase.execSQL(sql + oldTableName);
        dropTable(sqLiteDatabase, oldTableName);
    }

    /**
     * With IF EXISTS, dropping a missing table does nothing. Callers pass fixed names, which are
     * joined into the SQL as written.
     */
    private static void dropTable(SQLiteDatabase sqLiteDatabase, String tableName) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Returns the email column of the first accountIdTable row, or null when the table is empty,
     * missing or unreadable. Once the cursor is opened, the finally block closes it.
     */
    private static String readStoredUsername(SQLiteDatabase sqLiteDatabase) {
        String username = null;
        Cursor c = null;
        try {
            c = sqLiteDatabase.rawQuery("select * from accountIdTable", null);
            if (c.moveToFirst()) {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                username = cv.getAsString("email");
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return username;
    }
}
