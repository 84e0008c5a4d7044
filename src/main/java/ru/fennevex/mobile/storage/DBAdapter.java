/*
 * Stores the app's local state in an SQLite database: the account, the token, favourite players
 * and clans, comparison slots, serialized player, clan and stats blobs, and news items and
 * category preferences kept per cluster. open must run before any other instance method, because
 * it creates the helper and stores the writable database that every query uses. Table creation
 * lives in static methods that take a database directly. News access picks one of five tables
 * through getNewsTableName or getNewsCategoryTableName. Single-record tables are kept to one row
 * by deleting before inserting. Readers take the first cursor row and fall back to null, zero, a
 * default object or an empty list when nothing matches or an exception is caught.
 */
package ru.fennevex.mobile.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.screen.news.NewsCategoryPreference;
import ru.fennevex.mobile.screen.news.NewsItemData;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.D;

import unnamed.DatabaseOpenHelper;

/**
 * The constructor is protected, so instances can only be made from a subclass or from this
 * package.
 */
public class DBAdapter
{
	/**
	 * Callback type for news changes; the adapter holds at most one registered observer at a time.
	 */
	public interface NewsChangesObserver
	{
		void onNewsChanged();
	}

    /**
     * Column names of compareUserInfoTable; "ids" holds the slot number passed to saveCompareUser,
     * not the autoincrement key, which is the "_id" column.
     */
    public static final String KEY_USERINFO_ID             = "ids";
	public static final String KEY_USERINFO_USER_ID        = "user_id";
	public static final String KEY_USERINFO_USERNAME       = "username";
	public static final String KEY_USERINFO_CLAN_ID        = "clan_id";
	public static final String KEY_USERINFO_ICON_URL       = "icon_url";
	public static final String KEY_USERINFO_SHORT_NAME     = "short";
	public static final String KEY_USERINFO_LONG_NAME      = "long";

	/**
	 * Column names of tblAccount, written by saveAccount and read back by name in getAccount;
	 * is_premium and time are added through ALTER TABLE in createAllTables.
	 */
	public static final String KEY_ACCOUNT_TYPE       = "type";
	public static final String KEY_ACCOUNT_ID         = "acc_id";
	public static final String KEY_ACCOUNT_GOLD       = "gold";
	public static final String KEY_ACCOUNT_CREDITS    = "credits";
	public static final String KEY_ACCOUNT_EXPERIENCE = "exp";
	public static final String KEY_IS_PREMIUM         = "is_premium";
	public static final String KEY_ACCOUNT_EXPIRATION = "expiration";
	public static final String KEY_ACCOUNT_TIMESTAMP = "time";

	/**
	 * Autoincrement primary key used by every table created here; KEY_TIMESTAMP is the news column
	 * that getNewsItems sorts on.
	 */
	public static final String KEY = "_id";
	public static final String KEY_TIMESTAMP = "timestamp";

	public static final String KEY_NEWS_TITLE            = "title";
	public static final String KEY_NEWS_DESCRIPTION      = "description";
	public static final String KEY_NEWS_LINK             = "link";
	public static final String KEY_NEWS_MARKED           = "marked";
	public static final String KEY_NEWS_NOTIF_WAS_SHOWN = "notif";
	public static final String KEY_NEWS_ICON             = "icon";
	public static final String KEY_NEWS_CATEGORY         = "category";

	/**
	 * Fixed cursor positions for news rows, matching the column order in buildNewsTableSql (_id 0,
	 * title 1, description 2, link 3, marked 4, timestamp 5, notif 6, icon 7, category 8);
	 * getNewsItems reads by position, so adding or reordering columns in that builder shifts these
	 * values.
	 */
	public static final int NEWS_COLUMN_TITLE               = 1;
	public static final int NEWS_COLUMN_DESCRIPTION         = 2;
	public static final int NEWS_COLUMN_LINK                = 3;
	public static final int NEWS_COLUMN_IS_MARKED           = 4;
	public static final int NEWS_COLUMN_TIMESTAMP           = 5;
	public static final int NEWS_COLUMN_NOTIF_WAS_SHOWN    = 6;
	public static final int NEWS_COLUMN_ICON                = 7;
	public static final int NEWS_COLUMN_CATEGORY            = 8;
	public static final int NEWS_COLUMN_CATEGORY_INT        = 9;

	/**
	 * Column name used in tblClanWarsEvents.
	 */
	public static final String CLAN_WARS_ID = "clan_wars_id";

	public static final int COLUMN_CHART_FIGHTS = 2;
	public static final int COLUMN_CHART_VICTORIES = 3;
	public static final int COLUMN_CHART_SURVIVES = 4;
	public static final int COLUMN_CHART_HITS_PERCENT = 5;
	public static final int COLUMN_CHART_TIMESTAMP = 6;

	public static final int CURRENT_PLAYER        = 1;
	public static final int FIRST_COMPARE_PLAYER  = 2;
	public static final int SECOND_COMPARE_PLAYER = 3;

	/**
	 * CREATE statements built once when the class loads; the same strings are run by the create
	 * methods and returned by the getNewsTable getters.
	 */
	private static final String newsTableRuSql  = buildNewsTableSql("tblNews_ru");
	private static final String newsTableEuSql  = buildNewsTableSql("tblNews_eu");
	private static final String newsTableUsaSql = buildNewsTableSql("tblNews_usa");
	private static final String newsTableSeaSql = buildNewsTableSql("tblNews_sea");
	private static final String newsTableKrSql  = buildNewsTableSql("tblNews_kr");

	private static final String newsCategoryTableRuSql  = buildNewsCategoryTableSql("tblNews_category_ru");
	private static final String newsCategoryTableEuSql  = buildNewsCategoryTableSql("tblNews_category_eu");
	private static final String newsCategoryTableUsaSql = buildNewsCategoryTableSql("tblNews_category_usa");
	private static final String newsCategoryTableSeaSql = buildNewsCategoryTableSql("tblNews_category_sea");
	private static final String newsCategoryTableKrSql  = buildNewsCategoryTableSql("tblNews_category_kr");

	/**
	 * Created lazily by open and then reused by this instance; close needs it to be non-null.
	 */
	private DatabaseOpenHelper dbHelper;
	/**
	 * Set on every open and used by all instance queries, so it is null until open has run.
	 */
	private SQLiteDatabase database;
	/**
	 * Single observer slot: setting replaces the previous observer, and removal clears it only for
	 * the same instance.
	 */
	private NewsChangesObserver newsChangesObserver;
	
	protected DBAdapter()
	{
		this.newsChangesObserver = null;
	}
	
	/**
	 * Locks on the class object, so opens and closes from all instances run one at a time; the
	 * helper for the "WoT" database is built only on this instance's first open, and the writable
	 * database is fetched again on each call, returning this so calls can be chained.
	 */
	protected final DBAdapter open(Context context)
	{
		synchronized (DBAdapter.class)
		{
			if (dbHelper == null)
			{
				dbHelper = new DatabaseOpenHelper(context, "WoT");
			}
			database = dbHelper.getWritableDatabase();
		}
		return this;
	}
	
	/**
	 * Requires an earlier open; otherwise dbHelper is null and this throws NullPointerException.
	 * The database field keeps its old reference after this call.
	 */
	protected final void close()
	{
		synchronized (DBAdapter.class)
		{
			dbHelper.close();
		}
	}
	
	/**
	 * Adds a row linking the owner account (acc_id) to the favourite account (acc). Clan columns
	 * stay NULL when the user has no clan info, and getFavoriteUsers relies on a NULL clan_abv to
	 * skip rebuilding a clan. Nothing checks for duplicates, so adding the same pair twice gives
	 * two rows. Returns the new row id, or -1 when insert fails.
	 */
	protected final long insertFavoriteUser(UserInfo userInfo, long currentAccId, long accountId)
	{
		ContentValues values = new ContentValues();
		values.put("acc_id", currentAccId);
		values.put("acc", accountId);
		values.put("name", userInfo.getUserName());
		if (userInfo.getClanInfo() != null)
		{
			ClanInfo clanInfo = userInfo.getClanInfo();
			values.put("clan_abv", clanInfo.getClanShortName());
			values.put("clan_full", clanInfo.getClanLongName());
			values.put("clan_url", clanInfo.getIconURL());
			values.put("position", clanInfo.getPositionKey());
			values.put("clan_enry", clanInfo.getClanEntryDateLong());
			values.put("clan_creation", clanInfo.getClanCreationDate());
			D.d(this, "saving clan color: " + clanInfo.getColor());
			values.put("clan_color", clanInfo.getColor());
		}
		
		return database.insert("tblFavourite", null, values);
	}
	
	/**
	 * Removes every row for this owner and favourite pair, including any duplicates.
	 */
	protected final void deleteFavoriteUser(long currentAccId, long accountId)
	{
		database.execSQL("delete from tblFavourite where acc_id = '" + currentAccId + "' and acc = '" + accountId + "'");
	}

	/**
	 * Starts from the clan's own column values and adds the owner id. A key with no matching
	 * column in tblFavoriteClans makes insert fail and return -1, and that result is discarded
	 * here.
	 */
	protected final void insertFavoriteClan(long accountId, Clan clan)
	{
		ContentValues values = clan.getContentValues();
		values.put("acc_id", accountId);

		database.insert("tblFavoriteClans", null, values);
	}

	/**
	 * Matches on both the owner account and the clan id, so the same clan saved by other owners
	 * stays in the table.
	 */
	protected final void deleteFavoriteClan(long accountId, Clan clan)
	{
		database.execSQL("delete from tblFavoriteClans where acc_id = '" + accountId + "' and clan_id = '" + clan.getID() + "'");
	}

	/**
	 * Copies each row whole into ContentValues for the Clan constructor; an exception ends the
	 * loop, and the clans read so far are still returned.
	 */
	protected final ArrayList getFavoriteClans(long accountId)
	{
		ArrayList clansList = new ArrayList();

		Cursor cursor = database.rawQuery("SELECT * FROM tblFavoriteClans WHERE acc_id = '" + accountId + "'", null);
		try
		{
			if (cursor.moveToFirst())
			{
				do
				{
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, values);
					Clan clan = new Clan(values);
					clansList.add(clan);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return clansList;
	}

	/**
	 * Deduplicates on link inside the current cluster's table. Returns the new row id only when a
	 * row is inserted, so saving the same item twice returns a row id the first time and -1 the
	 * second time; -1 is also returned when insert fails or an exception is caught.
	 */
	protected final long saveNewsItem(Context context, NewsItemData news)
	{
		long result = -1;
		String tableName = getNewsTableName(context);

		String sql = "select title from " + tableName + " where link = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { news.getLink() });
		try {
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				Object category = values.get(KEY_NEWS_CATEGORY);
				if (category == null && news != null && news.getCategoryTitle() != null) {
					values = new ContentValues();
					values.put(KEY_NEWS_CATEGORY, news.getCategoryTitle());
					String title = news.getTitleForDatabase();
					database.update(getNewsTableName(context), values, KEY_NEWS_TITLE + "=?", new String[] { title });
				}
			} else {
				// A new item starts unmarked and with notif 0; title, description, link, marked
				// and timestamp are NOT NULL, so a null from any of those getters makes insert
				// return -1.
				final ContentValues values = new ContentValues();
				values.put(KEY_NEWS_TITLE, news.getTitleForDatabase());
				values.put(KEY_NEWS_DESCRIPTION, news.getDescription());
				values.put(KEY_NEWS_LINK, news.getLink());
				values.put(KEY_NEWS_MARKED, 0);
				// Stored as epoch milliseconds; getNewsItems rebuilds the date from this value and
				// orders by it.
				values.put(KEY_TIMESTAMP, news.getDate("").getTime());
				values.put(KEY_NEWS_ICON, news.getIconUrl());
				values.put(KEY_NEWS_NOTIF_WAS_SHOWN, 0);
				values.put(KEY_NEWS_CATEGORY, news.getCategoryTitle());
				result = database.insert(tableName, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns without changes if the item, its title or its link is null. The update matches on
	 * title only, so every row with that title in the current cluster's table gets marked = 1.
	 */
	protected final void markNewsItemAsMarked(Context context, NewsItemData news)
	{
		if(news == null || news.getTitleForDatabase() == null || news.getLink() == null)
			return;

		ContentValues values = new ContentValues();
		values.put(KEY_NEWS_MARKED, 1);

		String title = news.getTitleForDatabase();
        database.update(getNewsTableName(context), values, KEY_NEWS_TITLE + "=?", new String[] { title });
	}

	/**
	 * Upsert keyed on category_prefs. The return value has two meanings: after an update it is the
	 * number of rows changed (for example 1), after an insert it is the new row id (for example
	 * 7), and -1 means the insert failed or an exception was caught.
	 */
	protected final long saveNewsCategoryPreference(Context context, NewsCategoryPreference pref)
	{
		long result = -1;
		String tableName = getNewsCategoryTableName(context);

		String sql = "select category_prefs from " + tableName + " where category_prefs = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {pref.getCategory()});
		try
		{
			if (cursor.moveToFirst())
			{
				result = database.update(tableName, pref.getContentValues(), "category_prefs=?", new String[] { pref.getCategory() });
			}
			else
			{
				result = database.insert(tableName, null, pref.getContentValues());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return result;
	}

	/**
	 * Builds a map from category to preference. Rows that share a category collapse into one
	 * entry, and the row that comes later in cursor order overwrites the earlier one.
	 */
	protected final HashMap getNewsCategoryPreferences(Context context)
	{
		HashMap preferences = new HashMap();
		String tableName = getNewsCategoryTableName(context);

		Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " ORDER BY category_prefs DESC", null);
		try
		{
			if (cursor.moveToFirst())
			{
				do
				{
					ContentValues values = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, values);
					NewsCategoryPreference newsCategoryPreference = new NewsCategoryPreference(values);
					preferences.put(newsCategoryPreference.getCategory(), newsCategoryPreference);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return preferences;
	}

	/**
	 * The ALTER TABLE is not guarded, so this throws if tblFavourite already has clan_color; the
	 * CREATE uses IF NOT EXISTS and can be repeated safely.
	 */
	public static void migrateFavoriteClans (SQLiteDatabase database) {
		database.execSQL("ALTER TABLE tblFavourite ADD COLUMN clan_color text");

		database.execSQL("create table IF NOT EXISTS tblFavoriteClans ("
				+ KEY + " integer primary key autoincrement," + KEY_ACCOUNT_ID + " text,"
				+ "clan_id text,"
				+ "clan_name text,"
				+ "clan_abv text,"
				+ "clan_color text,"
				+ "clan_motto text,"
				+ "cluster integer, "
				+ "emblem_large_url text,"
				+ "commander_name text,"
				+ "members_count integer, "
				+ "creation_date integer);");
	}

	/**
	 * Every CREATE uses IF NOT EXISTS, so the whole method can run on an existing database.
	 */
	public static void createAllTables(SQLiteDatabase database)
	{
		database.execSQL("create table if not exists tokenTable (" + KEY + " integer primary key autoincrement,token text);");
		database.execSQL("create table if not exists accountIdTable (" + KEY + " integer primary key autoincrement,email text,nick text,accountId text);");
		database.execSQL("create table if not exists playerDataTable (" + KEY + " integer primary key autoincrement,playerData blob,accountId text);");
		database.execSQL("create table if not exists PlayerDataStatsTable (" + KEY + " integer primary key autoincrement,stats blob);");
		database.execSQL("create table if not exists clanDataTable (" + KEY + " integer primary key autoincrement,clanData blob,id integer);");
		database.execSQL("create table if not exists compareUserInfoTable("
				+ KEY + " integer primary key autoincrement, "
                + KEY_USERINFO_ID + " text, "
				+ KEY_USERINFO_USER_ID + " text, "
				+ KEY_USERINFO_USERNAME + " text, "
				+ KEY_USERINFO_CLAN_ID + " text, "
				+ KEY_USERINFO_ICON_URL + " text, "
				+ KEY_USERINFO_SHORT_NAME + " text, "
				+ KEY_USERINFO_LONG_NAME + " text);");

		database.execSQL(newsTableRuSql);
		database.execSQL(newsTableEuSql);
		database.execSQL(newsTableUsaSql);
		database.execSQL(newsTableSeaSql);
		database.execSQL(newsTableKrSql);
		database.execSQL("create table IF NOT EXISTS tblClanWarsEvents (" + KEY + " integer primary key autoincrement,"
				+ CLAN_WARS_ID + " text,"
				+ "id integer,"
				+ "begin_time integer,"
				+ "end_time integer, "
				+ "type integer,"
				+ "BYTE_DATA blob);");

		database.execSQL("create table IF NOT EXISTS tblClanWarsLanding (" + KEY + " integer primary key autoincrement,"
				+ "province_id text,"
				+ "begin_time integer,"
				+ "json_data text,"
				+ "province_name text);");

		// The ALTER statements are wrapped because SQLite rejects adding a column that already
		// exists. Inside each try, the first statement that fails skips the remaining statements
		// in that block.
		try {
			database.execSQL("ALTER TABLE tblAccount ADD COLUMN " + KEY_IS_PREMIUM + " text");
			database.execSQL("ALTER TABLE tblAccount ADD COLUMN " + KEY_ACCOUNT_TIMESTAMP + " integer");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only the ru, eu and usa news tables are altered here; the sea and kr tables come from
		// buildNewsTableSql, which already contains notif and icon.
		try {
			database.execSQL("ALTER TABLE tblNews_ru ADD COLUMN " + KEY_NEWS_NOTIF_WAS_SHOWN + " integer");
			database.execSQL("ALTER TABLE tblNews_eu ADD COLUMN " + KEY_NEWS_NOTIF_WAS_SHOWN + " integer");
			database.execSQL("ALTER TABLE tblNews_usa ADD COLUMN " + KEY_NEWS_NOTIF_WAS_SHOWN + " integer");

			database.execSQL("ALTER TABLE tblNews_ru ADD COLUMN " + KEY_NEWS_ICON + " text");
			database.execSQL("ALTER TABLE tblNews_eu ADD COLUMN " + KEY_NEWS_ICON + " text");
			database.execSQL("ALTER TABLE tblNews_usa ADD COLUMN " + KEY_NEWS_ICON + " text");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the five per-cluster preference tables, then adds the category column to the ru, eu,
	 * usa and sea news tables.
	 */
	public static void createNewsCategoryTables(SQLiteDatabase database)
	{
		database.execSQL(newsCategoryTableRuSql);
		database.execSQL(newsCategoryTableEuSql);
		database.execSQL(newsCategoryTableUsaSql);
		database.execSQL(newsCategoryTableSeaSql);
		database.execSQL(newsCategoryTableKrSql);
		database.execSQL(newsTableKrSql);

		// If one ALTER fails, for example because the column already exists, the ALTERs after it
		// in this block are skipped.
		try
		{
			database.execSQL("ALTER TABLE tblNews_ru ADD COLUMN " + KEY_NEWS_CATEGORY + " text");
			database.execSQL("ALTER TABLE tblNews_eu ADD COLUMN " + KEY_NEWS_CATEGORY + " text");
			database.execSQL("ALTER TABLE tblNews_usa ADD COLUMN " + KEY_NEWS_CATEGORY + " text");
			database.execSQL("ALTER TABLE tblNews_sea ADD COLUMN " + KEY_NEWS_CATEGORY + " text");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * These getters return full CREATE statements, not table names.
	 */
	public static String getNewsTableRu() { return newsTableRuSql; }
	public static String getNewsTableEu()
	{
		return newsTableEuSql;
	}
	public static String getNewsTableUsa()
	{
		return newsTableUsaSql;
	}
	public static String getNewsTableSea()
	{
		return newsTableSeaSql;
	}
	public static String getNewsTableKr() { return newsTableKrSql; }

	public static String getNewsCategoryTableRu()
	{
		return newsCategoryTableRuSql;
	}
	public static String getNewsCategoryTableEu()
	{
		return newsCategoryTableEuSql;
	}
	public static String getNewsCategoryTableUsa()
	{
		return newsCategoryTableUsaSql;
	}
	public static String getNewsCategoryTableSea()
	{
		return newsCategoryTableSeaSql;
	}
	public static String getNewsCategoryTableKr()
	{
		return newsCategoryTableKrSql;
	}

	/**
	 * Template shared by all five news tables; its column order must match the NEWS_COLUMN
	 * positions.
	 */
	private static String buildNewsTableSql(String tableName)
	{
		return "create table IF NOT EXISTS " + tableName + " ("
				+ KEY + " integer primary key autoincrement, "
				+ KEY_NEWS_TITLE + " text not null, "
				+ KEY_NEWS_DESCRIPTION + " text not null, "
				+ KEY_NEWS_LINK + " text not null, "
				+ KEY_NEWS_MARKED + " integer not null, "
				+ KEY_TIMESTAMP + " integer not null, "
				+ KEY_NEWS_NOTIF_WAS_SHOWN + " integer, "
				+ KEY_NEWS_ICON + " text, "
				+ KEY_NEWS_CATEGORY + " text"
				+ ");";
	}

	/**
	 * Template for the per-cluster preference tables; the rows are filled from
	 * NewsCategoryPreference.getContentValues and keyed by category_prefs, which must not be null.
	 */
	private static String buildNewsCategoryTableSql(String tableName)
	{
		return "create table IF NOT EXISTS " + tableName + " ("
				+ KEY + " integer primary key autoincrement, "
				+ "category_prefs text not null, "
				+ "list integer, "
				+ "notification integer"
				+ ");";
	}

	protected final void setNewsChangesObserver(NewsChangesObserver observer)
	{
		this.newsChangesObserver = observer;
	}
	
	/**
	 * Compares by identity, so a late removal of an older observer does not drop one registered
	 * after it.
	 */
	protected final void removeNewsChangesObserver(NewsChangesObserver observer)
	{
		if (newsChangesObserver == observer)
		{
			newsChangesObserver = null;
		}
	}
	
	/**
	 * Deletes rows that match both link and title in the current cluster's table; both values are
	 * bound as arguments, not concatenated into the SQL.
	 */
	protected final void deleteNewsItem(Context context, String newsItemLink, String newsItemTitle)
	{
		database.execSQL("delete from " + getNewsTableName(context) + " where link = ? and title = ?", new Object[] { newsItemLink, newsItemTitle });
	}
	
	/**
	 * Returns the items newest first. Rows whose category is NULL or empty are read but never
	 * added to the result. An exception ends the loop, and the items collected so far are
	 * returned.
	 */
	protected final ArrayList getNewsItems(Context context)
	{
		ArrayList newsList = new ArrayList();

		Cursor cursor = database.rawQuery("SELECT * FROM " + getNewsTableName(context) + " ORDER BY " + KEY_TIMESTAMP + " DESC", null);
		try
		{
			if (cursor.moveToFirst())
			{
				do
				{
					NewsItemData newsItem = new NewsItemData();
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(cursor.getLong(NEWS_COLUMN_TIMESTAMP));
					newsItem.setDate(calendar.getTime());
					newsItem.setTitleFromDatabase(cursor.getString(NEWS_COLUMN_TITLE));
					newsItem.setDescription(cursor.getString(NEWS_COLUMN_DESCRIPTION));
					newsItem.setLink(cursor.getString(NEWS_COLUMN_LINK));
					newsItem.setMarked(cursor.getInt(NEWS_COLUMN_IS_MARKED) != 0);
					newsItem.setIconUrl(cursor.getString(NEWS_COLUMN_ICON));
					newsItem.setCategoryTitle(cursor.getString(NEWS_COLUMN_CATEGORY));
					if(newsItem.getCategoryTitle() != null && !newsItem.getCategoryTitle().equals(""))
						newsList.add(newsItem);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return newsList;
	}

	/**
	 * Empties tblAccount; saveAccount calls this first so the table holds at most one row.
	 */
	protected final void clearAccount()
	{
		database.execSQL("DELETE FROM tblAccount");
	}
	/**
	 * Stores premium as 1 or 0. The expiration is written only when it is non-null, leaving the
	 * column NULL, which getAccount reads as 0 and skips.
	 */
	protected final void saveAccount(PrivateData accountData)
	{
		clearAccount();
		
		ContentValues values = new ContentValues();
		values.put(KEY_ACCOUNT_TYPE, accountData.getAccountType());
		values.put(KEY_ACCOUNT_GOLD, accountData.getGold());
		values.put(KEY_ACCOUNT_CREDITS, accountData.getCredits());
		values.put(KEY_ACCOUNT_EXPERIENCE, accountData.getFreeXP());
		values.put(KEY_IS_PREMIUM, accountData.isPremium() ? 1 : 0);
		values.put(KEY_ACCOUNT_TIMESTAMP, accountData.getTimestamp());
		if(accountData.getPremiumExpiration() != null)
			values.put(KEY_ACCOUNT_EXPIRATION, accountData.getPremiumExpiration());

		database.insert("tblAccount", null, values);
	}
	
	/**
	 * Reads the first row by column name into a fresh PrivateData. If is_premium is NULL,
	 * getString returns null and equals throws, the outer catch stops the read, and expiration and
	 * time stay unset. The timestamp has its own try, so a failure there loses only the time.
	 */
	protected final PrivateData getAccount()
	{
		PrivateData accountData = new PrivateData();

		Cursor cursor = database.rawQuery("SELECT * FROM tblAccount", null);
		try
		{
			if (cursor.moveToFirst())
			{
				accountData.setAccountType(cursor.getString(cursor.getColumnIndex(KEY_ACCOUNT_TYPE)));
				accountData.setGold(cursor.getDouble(cursor.getColumnIndex(KEY_ACCOUNT_GOLD)));
				accountData.setCredits(cursor.getDouble(cursor.getColumnIndex(KEY_ACCOUNT_CREDITS)));
				accountData.setFreeXP(cursor.getDouble(cursor.getColumnIndex(KEY_ACCOUNT_EXPERIENCE)));
				// The integer 1 written by saveAccount reads back as the string "1", so this test
				// is true only for premium accounts.
				accountData.setPremium(cursor.getString(cursor.getColumnIndex(KEY_IS_PREMIUM)).equals("1"));
				if (cursor.getLong(cursor.getColumnIndex(KEY_ACCOUNT_EXPIRATION)) != 0)
				{
					accountData.setPremiumExpiration(cursor.getLong(cursor.getColumnIndex(KEY_ACCOUNT_EXPIRATION)));
				}
				try
				{
					accountData.setTime(cursor.getLong(cursor.getColumnIndex(KEY_ACCOUNT_TIMESTAMP)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}

		return accountData;
	}
	
	/**
	 * Empties all comparison slots at once.
	 */
	protected final void clearCompareUsers()
	{
		database.execSQL("delete from compareUserInfoTable");
	}

    /**
     * Keeps one row per slot by deleting that slot before inserting. Clan columns are written only
     * when clan info exists and its id is non-zero, so a zero clan id is stored as "no clan".
     */
    protected final void saveCompareUser(UserInfo selectedUserInfo, int userInfoId)
    {
        database.execSQL("delete from compareUserInfoTable where ids = '" + userInfoId + "'");
        ContentValues values = new ContentValues();
        values.put(KEY_USERINFO_ID, userInfoId);
        values.put(KEY_USERINFO_USER_ID, selectedUserInfo.getAccountId());
        values.put(KEY_USERINFO_USERNAME, selectedUserInfo.getUserName());
        if (selectedUserInfo.getClanInfo() != null && selectedUserInfo.getClanInfo().getId() != 0)
        {
            ClanInfo clanInfo = selectedUserInfo.getClanInfo();
            values.put(KEY_USERINFO_CLAN_ID, clanInfo.getId());
            values.put(KEY_USERINFO_SHORT_NAME, clanInfo.getClanShortName());
            values.put(KEY_USERINFO_LONG_NAME, clanInfo.getClanLongName());
            if (clanInfo.getIconURL() != null)
            {
                values.put(KEY_USERINFO_ICON_URL, clanInfo.getIconURL());
            }
        }

		database.insert("compareUserInfoTable", null, values);
	}
	
	/**
	 * Returns null when the slot is empty or an exception is caught. A clan is rebuilt only when
	 * clan_id is non-NULL, which mirrors the condition in saveCompareUser.
	 */
	protected final UserInfo getCompareUser(int infoId)
	{
        UserInfo result = null;
        Cursor cursor = database.rawQuery("select * from compareUserInfoTable where " + KEY_USERINFO_ID + " = '" + infoId + "'", null);
        try
        {
            if (cursor.moveToFirst())
            {
                result = new UserInfo(cursor.getString(cursor.getColumnIndex(KEY_USERINFO_USERNAME)));
                result.setAccountId(cursor.getLong(cursor.getColumnIndex(KEY_USERINFO_USER_ID)));
                if (cursor.getString(cursor.getColumnIndex(KEY_USERINFO_CLAN_ID)) != null)
                {
                    result.setClanInfo(cursor.getString(cursor.getColumnIndex(KEY_USERINFO_CLAN_ID)),
									cursor.getString(cursor.getColumnIndex(KEY_USERINFO_SHORT_NAME)),
									cursor.getString(cursor.getColumnIndex(KEY_USERINFO_LONG_NAME)));
                    String iconURL = cursor.getString(cursor.getColumnIndex(KEY_USERINFO_ICON_URL));
                    if (iconURL != null)
                    {
                        result.getClanInfo().setIconURL(iconURL);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            cursor.close();
        }
        return result;
	}
	
	/**
	 * Rebuilds each favourite for the owner id. The clan id is passed as null because tblFavourite
	 * has no clan id column, and a clan is rebuilt only when clan_abv is non-NULL.
	 */
	protected final ArrayList getFavoriteUsers(long id)
	{
		ArrayList favoriteUsers = new ArrayList();

		Cursor cursor = database.rawQuery("SELECT * FROM tblFavourite WHERE acc_id = '" + id + "'", null);
		try
		{
			if (cursor.moveToFirst())
			{
				do
				{
					UserInfo user = new UserInfo(cursor.getString(cursor.getColumnIndex("name")));
					user.setAccountId(cursor.getLong(cursor.getColumnIndex("acc")));
					if (cursor.getString(cursor.getColumnIndex("clan_abv")) != null)
					{
						user.setClanInfo(null, cursor.getString(cursor.getColumnIndex("clan_abv")), cursor.getString(cursor.getColumnIndex("clan_full")));
						user.getClanInfo().setIconURL(cursor.getString(cursor.getColumnIndex("clan_url")));
						user.getClanInfo().setPositionKey(cursor.getString(cursor.getColumnIndex("position")));
						user.getClanInfo().setClanEntryDate(cursor.getLong(cursor.getColumnIndex("clan_enry")));
						user.getClanInfo().setClanCreationDate(cursor.getLong(cursor.getColumnIndex("clan_creation")));
						user.getClanInfo().setColor(cursor.getString(cursor.getColumnIndex("clan_color")));

						D.d(this, "getting clan color from db: " + cursor.getString(cursor.getColumnIndex("clan_color")));
					}
					favoriteUsers.add(user);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}
		
		return favoriteUsers;
	}
	
	/**
	 * Maps the current cluster to its news table. The default branch covers RU and any other
	 * value, so those share tblNews_ru. The names must match the tables built by the static CREATE
	 * strings.
	 */
	private static String getNewsTableName(Context context)
	{
		DataProvider provider = DataProvider.getInstance();
		
		String tableName;
		switch (provider.getCluster(context))
		{
			case EU:
				tableName = "tblNews_eu";
				break;
			case COM:
				tableName = "tblNews_usa";
				break;
			case SEA:
				tableName = "tblNews_sea";
				break;
			case KR:
				tableName = "tblNews_kr";
				break;
			default:
				tableName = "tblNews_ru";
		}

		return tableName;
	}

	/**
	 * Same mapping as getNewsTableName, applied to the category preference tables; the two
	 * switches have to stay in step.
	 */
	private static String getNewsCategoryTableName(Context context)
	{
		DataProvider provider = DataProvider.getInstance();
		String tableName;
		switch (provider.getCluster(context))
		{
			case EU:
				tableName = "tblNews_category_eu";
				break;
			case COM:
				tableName = "tblNews_category_usa";
				break;
			case SEA:
				tableName = "tblNews_category_sea";
				break;
			case KR:
				tableName = "tblNews_category_kr";
				break;
			default:
				tableName = "tblNews_category_ru";
		}
		return tableName;
	}

	/**
	 * Empties the token table; saveToken calls this first so at most one token is stored.
	 */
	protected final void clearToken()
	{
		database.execSQL("delete from tokenTable");
	}

	protected final void saveToken(String token)
	{
		clearToken();
		
		ContentValues values = new ContentValues();
		values.put("token", token);
		
		database.insert("tokenTable", null, values);
	}
	
	/**
	 * Returns null when no token row exists or an exception is caught.
	 */
	protected final String getToken()
	{
		String token = null;

		Cursor cursor = database.rawQuery("select * from tokenTable", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				token = values.getAsString("token");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}
		
		return token;
	}
	
	/**
	 * Deletes this account's row before serializing. An IOException from serialize therefore
	 * leaves no row for the account, and getPlayerData then returns null.
	 */
	protected final void savePlayerData(long accId, PlayerData playerData) throws IOException
	{
		database.execSQL("delete from playerDataTable where accountId = '" + accId + "'");
		
		ContentValues values = new ContentValues();
		values.put("playerData", AssistantHelper.serialize(playerData));
		values.put("accountId", accId);
		
		database.insert("playerDataTable", null, values);
	}
	
	/**
	 * Returns null when there is no row or when deserializing or casting fails; the cursor is
	 * still closed by finally before the null is returned.
	 */
	protected final PlayerData getPlayerData(long accId)
	{
		PlayerData playerdata = null;

		Cursor cursor = database.rawQuery("select * from playerDataTable where accountId = '" + accId + "'", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				byte[] bytes = values.getAsByteArray("playerData");

				playerdata = (PlayerData) AssistantHelper.deserialize(bytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			cursor.close();
		}
		
		return playerdata;
	}
	
	/**
	 * Same delete-then-insert pattern as savePlayerData, keyed by clan id, so an IOException from
	 * serialize leaves no stored clan for that id.
	 */
	protected final void saveClan(long id, Clan clan) throws IOException
	{
		database.execSQL("delete from clanDataTable where id = '" + id + "'");
		
		ContentValues values = new ContentValues();
		
		values.put("clanData", AssistantHelper.serialize(clan));
		values.put("id", id);

		database.insert("clanDataTable", null, values);
	}

	/**
	 * Returns null when no blob is stored for the id or when it cannot be deserialized into a
	 * Clan.
	 */
	protected final Clan getClan(long id)
	{
		Clan clan = null;

		Cursor cursor = database.rawQuery("select * from clanDataTable where id = '" + id + "'", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				byte[] bytes = values.getAsByteArray("clanData");
				clan = (Clan) AssistantHelper.deserialize(bytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			cursor.close();
		}

		return clan;
	}

	/**
	 * Synchronized on this instance, unlike open and close, which lock the class object. Stats are
	 * saved and read one at a time per adapter, and the table holds a single serialized list.
	 */
	protected final synchronized void savePlayerStats(ArrayList stats) throws IOException
	{
		database.execSQL("delete from PlayerDataStatsTable");
		
		ContentValues values = new ContentValues();
		values.put("stats", AssistantHelper.serialize(stats));
		
		database.insert("PlayerDataStatsTable", null, values);
	}
	
	/**
	 * Returns null when no stats are stored or the blob cannot be deserialized.
	 */
	protected final synchronized ArrayList getPlayerStats()
	{
		ArrayList stats = null;

		Cursor cursor = database.rawQuery("select * from PlayerDataStatsTable", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				byte[] bytes = values.getAsByteArray("stats");
				stats = (ArrayList) AssistantHelper.deserialize(bytes);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			cursor.close();
		}
		
		return stats;
	}

	/**
	 * Clears the table first, so only the latest email, id and nick are kept.
	 */
	protected final void saveAccountId(String email, long id, String nick)
	{
		database.execSQL("delete from accountIdTable");
		
		ContentValues values = new ContentValues();
		values.put("accountId", id);
		values.put("email", email);
		values.put("nick", nick);

		database.insert("accountIdTable", null, values);
	}
	
	/**
	 * Returns 0 when no row exists. The row copy holds the column as text, which getAsLong parses;
	 * a NULL value makes unboxing throw, the catch handles it, and the result stays 0.
	 */
	protected final synchronized long getAccountId()
	{
		long accountId = 0;
		Cursor cursor = database.rawQuery("select * from accountIdTable", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				accountId = values.getAsLong("accountId");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			cursor.close();
		}
		
		return accountId;
	}
	
	/**
	 * Reads the email from the same single row that saveAccountId writes, and returns null when
	 * the row is absent.
	 */
	protected final String getAccountEmail()
	{
		String email = null;
		Cursor cursor = database.rawQuery("select * from accountIdTable", null);
		try
		{
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				email = values.getAsString("email");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
		
		return email;
	}
	
	/**
	 * Reads the nick from that same row, and returns null when the row is absent or the read
	 * fails.
	 */
	protected final String getAccountNick()
	{
		String nick = null;

		Cursor cursor = database.rawQuery("select * from accountIdTable", null);
		try
		{
			if (cursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
				nick = values.getAsString("nick");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			cursor.close();
		}
		
		return nick;
	}
}
