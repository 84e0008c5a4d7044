/*
 * Keeps one application-wide cache in front of the local database and several shared-preference
 * files. Most getters return a field that is already loaded. Otherwise they open dbAdapter, read
 * from it and close it again in a finally block. Several setters update the cached field first and
 * then write the value through to storage. Player, clan, favourite, statistic and news data all go
 * through that one adapter instance, so each call must open it before use. News lists and category
 * preferences depend on each other: loading news creates any missing category preferences, and the
 * filtering and notification lookups read those preferences. clearSessionData resets the per-user
 * fields and the stored login state, so the next getters reload from storage.
 */
package ru.fennevex.mobile.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.Credentials;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.clan.Clan;
import ru.fennevex.mobile.objectmodel.clan.ClanInfo;
import ru.fennevex.mobile.objectmodel.user.AchievementInfo;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.objectmodel.user.UserInfo;
import ru.fennevex.mobile.objectmodel.user.VehicleData;
import ru.fennevex.mobile.objectmodel.user.VehicleData.VehicleType;
import ru.fennevex.mobile.screen.news.NewsCategoryPreference;
import ru.fennevex.mobile.screen.news.NewsItemData;
import ru.fennevex.mobile.screen.profile.VehicleExpandableAdapter.SortingOption;
import ru.fennevex.mobile.screen.sharing.FacebookAccount;
import ru.fennevex.mobile.screen.sharing.OdnoklassnikiAccount;
import ru.fennevex.mobile.screen.sharing.TwitterAccount;
import ru.fennevex.mobile.screen.sharing.VkontakteAccount;
import ru.fennevex.mobile.storage.DBAdapter.NewsChangesObserver;
import ru.fennevex.mobile.utils.AssistantHelper;
import ru.fennevex.mobile.utils.ClanDataLoader;
import ru.fennevex.mobile.utils.CustomPair;
import ru.fennevex.mobile.utils.D;

import unnamed.PListDocument;
import unnamed.PListParser;
import unnamed.DefaultNewsCategories;

/**
 * Holds cached application data loaded from preferences and the local database.
 * One instance per application.
 */
public class DataProvider {

	public static final String CLAN_ID_PREFIX = "clanId_";
	
	// holder for credentials data, loaded from shared preferences
	private Credentials credentials = null;

	// player data cache by account id
	private HashMap playerDataCache = null;

	// there clans info should be kept
	private HashMap clansCache = null;

	// player statistics for the one day, one week and two weeks periods
	private ArrayList playerStats = null;

	// tank stats by tank name
	private HashMap tankStats = null;

	// favorites players list
	private ArrayList favouritePlayers = null;

	// favorites clans list
	private ArrayList favouriteClans = null;

	//adapter for saving and loading data from db 
	private DBAdapter dbAdapter = null;

	//ArrayList to store news item data list
	private ArrayList news = null;

	/**
	 * Built lazily by getUserInfo from the current account's data. The favourite methods reassign
	 * it through getUserInfo, and clearUserData and clearSessionData reset it to null.
	 */
	private UserInfo userInfo;

	// ClanDataLoader instance
	private ClanDataLoader clanDataLoader = null;
	
	// achievement descriptions loaded from achievements.plist
	private HashMap achievements = null;
	
	// the single instance
	private static DataProvider instance = null;
	
	/**
	 * Option values accepted by getTypeface; any other value falls back to the normal face.
	 */
	public static final int TYPEFACE_NORMAL = 0;
	public static final int TYPEFACE_BOLD = 1;
	public static final int TYPEFACE_ACHIEVEMENT = 2;
	
	/**
	 * Static, so the loaded faces are shared by every caller for the life of the process;
	 * getTypeface reloads all three from the assets when any one of them is null.
	 */
	private static Typeface typefaceNormal = null;
	private static Typeface typefaceBold = null;
	private static Typeface typefaceAchievement = null;
	
	//current user id in game, not zero if auth was passed
	private long accountId = 0;
	
	//current user nickname in game
	private String userName = null;

	//news preferences map
	private HashMap newsCategoriesPreferences = null;
	
	//group indicator bitmap arrow, rotated to point down
	private Bitmap groupIndicatorArrowDown = null;
	
	/**
	 * playerStats, the two favourite lists, credentials and achievements are left null here and
	 * loaded on first use. The maps and the news list created here start empty.
	 */
	private DataProvider() {
		// initialize caches
		playerDataCache = new HashMap();
		clansCache = new HashMap();
		
		news = new ArrayList();
		dbAdapter = new DBAdapter();
		newsCategoriesPreferences = new HashMap();
		tankStats = new HashMap();
		
		// getInstance assigns this too; it is set here as well so the static searchNearest can
		// reach the instance through the field.
		DataProvider.instance = this;
	}
		
	/**
	 * Writes the four credential values to the private credentials_data file. The keys must stay
	 * identical, spelling included, to the ones read in getCredentials, or the values will not be
	 * found again.
	 */
	public void saveCredentials(Context context, Credentials data)	{
		SharedPreferences pref = context.getSharedPreferences("credentials_data", Context.MODE_PRIVATE);
		Editor ed = pref.edit();
		
		ed.putString("credentials_access_token", data.getAccessToken());
		ed.putLong("credentials_expires_at", data.getExpiresAt());
		ed.putLong("credentials_account_id", data.getAccountId());
		ed.putString("credenials_nickname", data.getNickname());
		
		// commit writes synchronously and blocks the calling thread until the preference file is
		// written.
		ed.commit();
	}
	
	public Credentials getCredentials(Context context){
		// Preferences are read only on the first call. The object built then is returned for the
		// rest of this instance's life, because nothing here resets the field.
		if(credentials == null){
			SharedPreferences pref = context.getSharedPreferences("credentials_data", Context.MODE_PRIVATE);
		
			String token = pref.getString("credentials_access_token", null);
			long accId = pref.getLong("credentials_account_id", 0);
			long expiresAt = pref.getLong("credentials_expires_at", 0);
			String nickname = pref.getString("credenials_nickname", null);
			
			// Missing keys give a null token and nickname, and zero for the account id and expiry.
			credentials = new Credentials(token, accId, expiresAt, nickname);
		}
		return credentials;
	}
	
	/**
	 * Lazily creates the single instance. There is no synchronization, so two threads calling this
	 * at the same time could each build one.
	 */
	public static DataProvider getInstance() {
		if (DataProvider.instance == null)
		{
			DataProvider.instance = new DataProvider();
		}
		return DataProvider.instance;
	}
	
	public void initFontAssets(Context context) {
		typefaceNormal = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondc.otf");
		typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/warhelioscondcbold.otf");		
		typefaceAchievement = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
	}
	
	public Typeface getTypeface(Context context, int option) {
		// If any of the three faces is null, all three are loaded again from the assets before one
		// is chosen.
		if (typefaceNormal == null || typefaceBold == null || typefaceAchievement == null) {
			initFontAssets(context);
		}
		
		Typeface result = typefaceNormal;
		if (option == TYPEFACE_BOLD) {
			result = typefaceBold;
		} else if (option == TYPEFACE_ACHIEVEMENT) {
			result = typefaceAchievement;
		}
		return result;
	}
	
	public Cluster getCluster(Context context) {
		// On API 11 and later MODE_MULTI_PROCESS makes the file be reread, so a value written by
		// another process of the app is seen. Earlier versions do not have that mode, so
		// MODE_PRIVATE is used there.
		int tempMode = Build.VERSION.SDK_INT < 11 ? 
				Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
		SharedPreferences prefs =  context.getSharedPreferences("USER_PREFERENCES", tempMode);
		// The cluster is stored as its enum ordinal, so reordering the Cluster constants changes
		// which cluster a saved value maps to. An unset value defaults to the ordinal of RU.
		int cluster = prefs.getInt("USER_CLUSTER", Cluster.RU.ordinal());
		return Cluster.values()[cluster];
	}
	
	public boolean  isClusterDefined(Context context) {
		int tempMode = Build.VERSION.SDK_INT < 11 ? 
				Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
		SharedPreferences prefs =  context.getSharedPreferences("USER_PREFERENCES", tempMode);
		// -1 marks a missing value; valid ordinals start at 0, so any stored cluster gives true.
		int cluster = prefs.getInt("USER_CLUSTER", -1);
		return !(-1 == cluster);
	}
	
	public void setCluster(Context context, Cluster value) {
		// Dropping the news list makes the next getNews load it again from the database.
		news = null; //discard cached news list
		int tempMode = Build.VERSION.SDK_INT < 11 ? 
				Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS;
		SharedPreferences prefs =  context.getSharedPreferences("USER_PREFERENCES", tempMode);
		Editor edit = prefs.edit();
		edit.putInt("USER_CLUSTER", value.ordinal());
		edit.commit();
	}

	/**
	 * gives info about certain achievement
	 * @param id
	 * @return AchievementInfo
	 */
	public AchievementInfo getAchievementInfo(Context context, String id) {
		// If parsing fails, achievements stays null. Each later call then retries the parse and
		// returns null until it succeeds; an unknown id also gives null.
		if (achievements == null)
		{
			initAchievementsData(context);
		}
		return (achievements != null) ? ((AchievementInfo) achievements.get(id)) : null;
	}
	
	

	public void initAchievementsData(Context context)
	{
		// The parser reports its events into doc, which builds the tree. AssistantHelper turns the
		// root of that tree into the map that getAchievementInfo reads.
		PListParser parser = new PListParser();
		PListDocument doc = new PListDocument();
		parser.setHandler(doc);
		// Only IllegalStateException and IOException are caught here; any other exception from the
		// parser or the asset stream reaches the caller.
		try {
			parser.parse(context.getAssets().open("achievements.plist"));
			achievements = AssistantHelper.parsePList(doc.getRoot());
		} 
		catch (IllegalStateException e) { 
			e.printStackTrace(); 
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public long getAccountId(Context context){	
		// Zero or negative means not loaded. Such a value is reread from the database on every
		// call until a positive id is stored, and a failed read keeps the old value.
		if(accountId == 0 || accountId<0){
			try{
				dbAdapter.open(context);
                accountId = dbAdapter.getAccountId();
			} catch (Exception e) {
				e.printStackTrace();
				} finally {
				dbAdapter.close();		
			}
		}
		return accountId;
	}
	
	public String getUserName(Context context){	
		if(userName == null){
			try{
				dbAdapter.open(context);
				userName = dbAdapter.getAccountNick();
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}
		return userName;
	}	
	
	/**
	 * Unlike getAccountId this never caches, so it always reads the current database row. It
	 * returns 0 when the read throws.
	 */
	public long getLoginAccountId(Context context){	
		long result = 0;
		try{
			dbAdapter.open(context);
			result = dbAdapter.getAccountId();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		return result;
	}
	
	/**
	 * Read straight from the database on each call; null when the read throws.
	 */
	public String getLoginEmail(Context context){	
		String result = null;
		try{
			dbAdapter.open(context);
			result = dbAdapter.getAccountEmail();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		return result;
	}
	
	/**
	 * Read fresh on each call; null when the read throws.
	 */
	public PrivateData getCreditAccount(Context context) {
		PrivateData creditAccount = null;
		try {
			dbAdapter.open(context);
			creditAccount = dbAdapter.getAccount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();
		}
		return creditAccount;
	}
	
	/**
	 * Returns true only when a non-null account was saved without error. A null account clears the
	 * stored account and returns false. That branch has no catch, so its exceptions go to the
	 * caller.
	 */
	public boolean setCreditAccount(Context context, PrivateData account) {	
		if (account != null) {
			try{
				dbAdapter.open(context);
		        dbAdapter.saveAccount(account);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}else {
			dbAdapter.open(context);
	        dbAdapter.clearAccount();
			dbAdapter.close();
		}
		return false;		
	}
	

	/**
	 * Cached after the first call. The stored player data of the current account is preferred;
	 * otherwise a minimal UserInfo is built from the stored nickname and account id.
	 */
	public UserInfo getUserInfo(Context context){
		if(userInfo == null){
			long id = getAccountId(context);
			PlayerData userData = getPlayerData(context, id);
			if(userData!=null){
				userInfo = userData.getUserInfo();
			}else{
				userInfo = new UserInfo(getUserName(context));
				userInfo.setAccountId(id);
			}
		}
		return userInfo;
	}
	
	public StatisticPeriod getCurrentPeriod(Context context)
	{
		// clearUserData clears this whole Cache file, which also removes the stored period.
		SharedPreferences prefs = context.getSharedPreferences("Cache",
				Context.MODE_PRIVATE);
		String currentPeriod = null;
		try
		{
			currentPeriod = prefs.getString("currentPeriod", null);
		} catch (Exception e)
		{
			e.printStackTrace();

		}
		// When nothing is stored, null is passed to StatisticPeriod.fromString, and that method
		// decides the resulting period.
		return StatisticPeriod.fromString(currentPeriod);
	}

	public void setCurrentPeriod(Context context, StatisticPeriod value)
	{
		SharedPreferences prefs = context.getSharedPreferences("Cache",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		// Stored as the period's key string rather than its ordinal; getCurrentPeriod turns it
		// back into a period with fromString.
		edit.putString("currentPeriod",value.getKey());
		edit.commit();
	}
	
    /**
     * Returns the cached player statistics, loading them from the database if needed.
	 * @param context
	 * @return list of player statistics
	 */	 
	public ArrayList getStats(Context context){
		// Loaded from the database once. A failed load leaves the field null, so the next call
		// tries again.
		if(playerStats == null){
			try{
				dbAdapter.open(context);
				playerStats = dbAdapter.getPlayerStats();	
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}		
		return playerStats;
	}
	/**
	 * Returns the statistics snapshot for a period. The cached list is checked first and rebuilt
	 * if it belongs to another account.
	 */
	public PlayerData getStats(Context context, StatisticPeriod period)
	{
		if(playerStats==null){
			getStats(context);
		}
		if (playerStats != null) {
			try {
				long accountId = getAccountId(context);
				// The list is kept only if its first entry belongs to the current account. An
				// empty list, or an entry without user info, throws here; the catch then discards
				// the list as well.
				if (((PlayerData) playerStats.get(0)).getUserInfo().getAccountId() != accountId) {
					playerStats = null;
				}
			} catch (Exception e) {
				playerStats = null;
			}
		}
		if (playerStats == null) {
			// When rebuilding, the current player's data fills all three slots (day, week and two
			// weeks), so every period then resolves to the current data.
			playerStats = new ArrayList();
			playerStats.add(this.getPlayerData(context,
					this.getAccountId(context)));
			playerStats.add(this.getPlayerData(context,
					this.getAccountId(context)));
			playerStats.add(this.getPlayerData(context,
					this.getAccountId(context)));
		}
		// cal starts at now and is moved back by the chosen period. For example, ONE_WEEK taken on
		// the 15th gives the 8th at the same time of day.
		java.util.Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone(""));
		cal.setTime(new Date());

		PlayerData  resultStats = new PlayerData();

		switch (period)
		{
		case ONE_DAY:
			cal.add(Calendar.DATE, -1);
			break;
		case ONE_WEEK:
			cal.add(Calendar.DATE, -7);
			break;
		case TWO_WEEKS:
			cal.add(Calendar.DATE, -14);
			break;

		}
		Date startDate = cal.getTime();
		resultStats = searchNearest(context, playerStats, startDate, period);
		return resultStats;
	}
	/**
	 * Chooses a list entry from the period and the list size alone.
	 */
	public static PlayerData searchNearest(
			Context context,
			ArrayList array, Date date,
			StatisticPeriod period) {
		PlayerData result = null;
		if (array != null) {
			// An empty list falls back to the current player's data through the static instance
			// field, so getInstance must already have run.
			if (array.size() == 0) {
				result = DataProvider.instance.getPlayerData(context,
						DataProvider.instance.getAccountId(context));
			} else {
				// ONE_DAY always takes entry 0. ONE_WEEK takes entry 0 for one entry and entry 1
				// for two or three. TWO_WEEKS takes the last entry for one to three entries; for
				// example, size 2 gives index 1. Week periods with more than three entries, and a
				// null list, give null.
				if (StatisticPeriod.ONE_DAY == period) {
					result = (PlayerData) array.get(0);
				} else if (StatisticPeriod.ONE_WEEK == period
						&& array.size() == 1) {
					result = (PlayerData) array.get(0);
				} else if (StatisticPeriod.ONE_WEEK == period
						&& (array.size() == 2 || array.size() == 3)) {
					result = (PlayerData) array.get(1);
				} else if (StatisticPeriod.TWO_WEEKS == period
						&& array.size() == 1) {
					result = (PlayerData) array.get(0);
				} else if (StatisticPeriod.TWO_WEEKS == period
						&& array.size() == 2) {
					result = (PlayerData) array.get(1);
				} else if (StatisticPeriod.TWO_WEEKS == period
						&& array.size() == 3) {
					result = (PlayerData) array.get(2);
				}
			}
		}

		return result;
	}
		
	/**
	 * Clear all usedData
	 */
	public void clearUserData(Context context) {
		// Only the user-facing fields and the Cache preference file are reset here. accountId,
		// userName and the database rows are left for clearSessionData.
		userInfo = null;
		favouritePlayers  = null;
		favouriteClans = null;
		

		SharedPreferences prefs = context.getSharedPreferences("Cache",
                Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}
	
	/**
	 * Sums vehicles into five per-class buckets indexed by VehicleType ordinal, so every
	 * VehicleType ordinal must be below 5 or get throws.
	 */
	public ArrayList getVehicleClassesData(ArrayList vehicles)
	{
		ArrayList types = new ArrayList();
		int[] nums = new int[5];
		
		for (int i = 0; i < nums.length; i++)
		{
			types.add(new VehicleData("",""));
		}
		
		// Each vehicle's battle, win and experience figures are added into its class bucket, win
		// counts are summed again with setWinCount, and nums counts the vehicles in each class.
		for (VehicleData vehicleData : (ArrayList<VehicleData>)vehicles) 
		{
			int type = vehicleData.getType().ordinal();
			((VehicleData)types.get(type)).addInfo(vehicleData.getBattleCount(), vehicleData.getWinCount(), vehicleData.getAverageExp());
			((VehicleData)types.get(type)).setWinCount(((VehicleData)types.get(type)).getWinCount() + vehicleData.getWinCount());
			nums[type]++;
		}
		
		for (int i = 0; i < nums.length; i++)
		{
			// A class with no vehicles gets a count of one, so the experience division below never
			// divides by zero.
			if (0 == nums[i])
			{
				nums[i]++;
			}
			((VehicleData)types.get(i)).setInfo(((VehicleData)types.get(i)).getBattleCount(), (int)Math.round((double)((VehicleData)types.get(i)).getWinPercentageInt()/((VehicleData)types.get(i)).getBattleCount()*100.0), ((VehicleData)types.get(i)).getAverageExp()/nums[i]);
		}
		
		
		return types;
	}
	
	/**
	 * Keeps the input order; an empty result means no vehicle has that type.
	 */
	public ArrayList filterVehicles(ArrayList vehicles, VehicleType type)
	{
		ArrayList result = new ArrayList();
		for (VehicleData vehicleData : (ArrayList<VehicleData>)vehicles) 
		{
			if (type == vehicleData.getType())
			{			
				result.add(vehicleData);
			}
		}
		return result;
	}
	
	/**
	 * Keys are Long objects autoboxed from the long parameter, so ids must be passed as long; an
	 * int would box to Integer and never match. A missing entry triggers a database read, and a
	 * null result is stored and read again on the next call.
	 */
	public PlayerData getPlayerData(Context context, long accountId) {
		if (playerDataCache == null) {
			return null;
		}
		if (playerDataCache.get(accountId) == null) {
			try {
				dbAdapter.open(context);
			    PlayerData data = dbAdapter.getPlayerData(accountId);
			    playerDataCache.put(accountId, data);
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}		
		return (PlayerData) playerDataCache.get(accountId);		
	}
	
	// synchronized for multithreaded access
	private synchronized void saveCompareUserInfo(Context context,
			UserInfo userInfo,int position){
		// A null userInfo still opens and closes the adapter but saves nothing.
		try{
			dbAdapter.open(context);
			if(userInfo!=null)
                dbAdapter.saveCompareUser(userInfo, position);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}		
	}
	
	/**
	 * Reads the database on each call; null when the read throws.
	 */
	public UserInfo getCompareUserInfo(Context context, int position){
		UserInfo userInfo = null;
		try{
			dbAdapter.open(context);
			userInfo = dbAdapter.getCompareUser(position);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		return userInfo;
	}
	
	/**
	 * When no data exists for id, a UserInfo carrying only that id is saved, so the compare slot
	 * at position still refers to that player.
	 */
	public void registerComparePlayer(Context context,long id , int position) {
		PlayerData user = getPlayerData(context, id);
		if(user != null){
			saveCompareUserInfo(context,user.getUserInfo(),position);
			D.d(this,"--------- register compare player ("+position+"): "+user.getUserInfo());
		}else{
			UserInfo userInfo = new UserInfo(null, null, id);
			saveCompareUserInfo(context,userInfo,position);
			D.d(this,"--------- register compare player ("+position+"): "+userInfo);
		}
	}
	
	/**
	 * The cache is updated before the write, so memory holds the new data even if the database
	 * save fails.
	 */
	public void setPlayerData(Context context, long accountId, PlayerData data) {
		playerDataCache.put(accountId, data);
		try{
			dbAdapter.open(context);		
			dbAdapter.savePlayerData(accountId, data);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Returns the cache map itself, so changes the caller makes are seen by later getClanData
	 * calls.
	 */
	public HashMap getClansData() {		
		return clansCache;	
	}
	
	/**
	 * Writes to the database only. Cached accountId and userName keep their values, because their
	 * getters read the database only while the fields are unset.
	 */
	public void setLoginInfo(Context context, String token, long id, String nickname) {
    	try{
			dbAdapter.open(context);
            dbAdapter.saveAccountId(token, id, nickname);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Same caching rule as getPlayerData: a missing or null entry is read from the database, and
	 * keys are boxed from the long clanId.
	 */
	public Clan getClanData(Context context, long clanId) {
		if (clansCache.get(clanId) == null) {
			try{
				dbAdapter.open(context);
				Clan clan = dbAdapter.getClan(clanId);
                clansCache.put(clanId, clan);
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}
		return (Clan) clansCache.get(clanId);
	}
	
	/**
	 * The cache is set before the database write, so it keeps the new clan even when saving fails.
	 */
	public void setClanData(Context context, long clanId, Clan data) {
		clansCache.put(clanId, data);
		try{
			dbAdapter.open(context);		
			dbAdapter.saveClan(clanId, data);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Needs a current user with a non-zero account id; otherwise a plain checked Exception is
	 * thrown without being declared, through sneakyThrow.
	 */
	public void addPlayerToFavorites(Context context, UserInfo user)
	{
		userInfo = getUserInfo(context);
		
		if( userInfo == null || 0L == userInfo.getAccountId())
		{
			throw sneakyThrow(new Exception());
		}
		// Loads the favourite list first, so the add below goes into the list that mirrors the
		// database.
		getFavouritePlayers(context);
			
		try	{
			dbAdapter.open(context);
			dbAdapter.insertFavoriteUser(user, userInfo.getAccountId(), user.getAccountId());
			// The list changes only after the insert returns. A database failure leaves it
			// untouched and is rethrown as a new bare Exception; the original appears only in the
			// printed stack trace.
			favouritePlayers.add(user);
		} 
		catch (Exception e)	{
			e.printStackTrace();
			throw sneakyThrow(new Exception());
		} finally {
			dbAdapter.close();		
		}
		
	}
	
	/**
	 * Same precondition and failure rules as adding. The list entry is removed through UserInfo
	 * equality, after the database delete succeeds.
	 */
	public void removePlayerFromFavorites(Context context, UserInfo user)
	{	
		userInfo = getUserInfo(context);
		if( userInfo == null || 0L == userInfo.getAccountId())
		{
			throw sneakyThrow(new Exception());
		}
		getFavouritePlayers(context);
		
		try	{
			dbAdapter.open(context);
			dbAdapter.deleteFavoriteUser(userInfo.getAccountId(),  user.getAccountId());
			favouritePlayers.remove(user);
		} 
		catch (Exception e)	{
			e.printStackTrace();
			throw sneakyThrow(new Exception());
		} finally {
			dbAdapter.close();		
		}
	}
	
	public ArrayList getFavouritePlayers(Context context)
	{
		// The list is created before the login check. Without a logged-in user an empty list is
		// cached and returned, and later calls do not query again until the field is reset to
		// null.
		if(favouritePlayers == null)
		{
			favouritePlayers = new ArrayList();
			userInfo = getUserInfo(context);
			
			if( userInfo == null || 0L == userInfo.getAccountId())
			{
				return favouritePlayers;
			}
			
			try	{
				   dbAdapter.open(context);
				   ArrayList<UserInfo> favoriteUsers = dbAdapter.getFavoriteUsers(userInfo.getAccountId());
				   favouritePlayers.addAll(favoriteUsers);
			} 
			catch (Exception e)	{
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}		
		return favouritePlayers;
	}
	
	/**
	 * Same precondition as adding a player; a missing user or a zero account id throws through
	 * sneakyThrow.
	 */
	public void addClanToFavorites(Context context, Clan clan)
	{	
		userInfo = getUserInfo(context);

		if( userInfo == null || 0L == userInfo.getAccountId())
		{
			throw sneakyThrow(new Exception());
		}
		getFavouriteClans(context);
		
		try	{
			dbAdapter.open(context);
			dbAdapter.insertFavoriteClan(userInfo.getAccountId(), clan);
            favouriteClans.add(clan);
		} 
		catch (Exception e)	{
			e.printStackTrace();
			throw sneakyThrow(new Exception());
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Removes the clan from the database first and from the cached list after, using Clan equality
	 * for the list.
	 */
	public void removeClanFromFavorites(Context context, Clan clan)
	{
		userInfo = getUserInfo(context);
		if( userInfo == null || 0L == userInfo.getAccountId())
		{
			throw sneakyThrow(new Exception());
		}
		getFavouriteClans(context);
		
		try	{
			dbAdapter.open(context);
			dbAdapter.deleteFavoriteClan(userInfo.getAccountId(),  clan);
			favouriteClans.remove(clan);
		} 
		catch (Exception e)	{
			e.printStackTrace();
			
			throw sneakyThrow(new Exception());
		} finally {
			dbAdapter.close();		
		}
	}
	
	public ArrayList getFavouriteClans(Context context)
	{
		// Same lazy rule as getFavouritePlayers: an empty list is cached when no user is logged
		// in, and a failed read also leaves it empty.
		if(favouriteClans == null)
		{
			favouriteClans = new ArrayList();
			userInfo = getUserInfo(context);
			
			if( userInfo == null || 0L == userInfo.getAccountId())
			{
				return favouriteClans;
			}
			
			try	{
				   dbAdapter.open(context);
				   ArrayList<Clan> favoriteClans = dbAdapter.getFavoriteClans(userInfo.getAccountId());
				   this.favouriteClans.addAll(favoriteClans);
			} 
			catch (Exception e)	{
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}		
		return favouriteClans;
	}
	
	/**
	 * Created once with the first context passed in and reused afterwards, whatever context later
	 * callers pass.
	 */
	public ClanDataLoader getClanDataLoader(Context context)
	{
		if (null == clanDataLoader)
		{
			clanDataLoader = new ClanDataLoader(context);
		}
		return clanDataLoader;
	}

	/**
	 * Needs stored player data for the current account. allStat holds pairs of a date and that
	 * date's list of VehicleData.
	 */
	public void setVehiclesStat(Context context, ArrayList allStat)
	{
		PlayerData playerData = getPlayerData(context, getAccountId(context));
		ArrayList vehicles = playerData.getVehicles();
		for (VehicleData currVehicleData : (ArrayList<VehicleData>)vehicles)
		{
			// Each history starts with the current data dated now, then adds one entry per
			// snapshot in allStat order that holds an equal vehicle. For example, two snapshots
			// with the tank present only in the first give a two-entry history.
			ArrayList vehicleStat = new ArrayList();
			vehicleStat.add(new CustomPair(new Date(), currVehicleData));
			for (CustomPair stat : (ArrayList<CustomPair>) allStat)
			{				
				ArrayList vehicles1 = (ArrayList) stat.getRight();
				for (VehicleData currVehicleData1 : (ArrayList<VehicleData>)vehicles1)
				{
					if (currVehicleData1.equals(currVehicleData))
					{
						vehicleStat.add(new CustomPair(stat.getLeft(), currVehicleData1));
						break;
					}
				}
			}
			
			// Keyed by vehicle name, so a later vehicle with the same name replaces the earlier
			// history.
			tankStats.put(currVehicleData.getName(), vehicleStat);
		}
		
		
	}
	
	public boolean isTankStatRequestNeeded()
	{
		// True until setVehiclesStat has stored at least one history.
		return (tankStats == null || tankStats.isEmpty());
	}
	
	public ArrayList getTankStatsData(String vehicleName)
	{
		// null for a name that has no stored history.
		return (ArrayList) tankStats.get(vehicleName);
	}
	
	// fake vehicle statistics for testing the tank stats screens
	public static ArrayList getTESTVehicles(int days)
	{
		// Builds fake daily statistics for testing the tank stats screens. days must be at most
		// 14, the length of each data array, or indexing throws.
		ArrayList result = new ArrayList();
		
		Calendar cal = Calendar.getInstance();
		
		// The calendar starts days back and moves one day forward before each entry, so the last
		// entry is dated today. For example, days 3 gives now minus 2, now minus 1, and now.
		cal.add(Calendar.DATE, - days);
		
		int[] battles = new int[] {500,520,540,560,580, 600,620,640,660,680, 700,720,740,760};
		int[] wins = new int[] {250,259,260,273,280, 285,300,310,313,320, 333,350,355,380};
		int[] frags = new int[] {502,523,539,560,584, 587,622,645,657,670, 704,712,745,780};
		int[] spotted = new int[] {507,529,539,566,588, 589,622,645,659,683, 720,742,765,790};
		int[] damage = new int[] {500000,519000,541000,563000,581000, 602000,624000,648000,668000,696000, 706000,720000,748000,761000};
		
		for (int i = 0; i < days; i++) {
			VehicleData vehicleData = new VehicleData();
			vehicleData.setBattleCount(battles[i]);
			vehicleData.setWinCount(wins[i]);
			vehicleData.setFrags(frags[i]);
			vehicleData.setSpotted(spotted[i]);
			vehicleData.setDamageDealt(damage[i]);
			
			cal.add(Calendar.DATE, 1);
			
			result.add(new CustomPair(cal.getTime(), vehicleData));
		}
		
		return result;
	}
	
	/**
	 * Check if data must be reloaded from server for selected user
	 * @param id - user id
	 * @return true if yes, false if data actual
	 */
	public boolean needRequestUpdateForPlayer(Context context, long id)
	{		
		// Missing data, or data without a load date, always needs a reload.
		PlayerData pData = getPlayerData(context, id);
		
		//Check if data is needed
		if (null == pData || null == pData.getDate())
		{
			return true;
		}
		
		Date loadedDate = pData.getDate();
		
		//do additional check 
		Log.i("", "Player data time: " + loadedDate.toString());
		
		// Data counts as fresh when loaded within the last 15 minutes. Loaded at 10:00 and checked
		// at 10:20, the cutoff is 10:05; the load time is before it, so the result is true.
		Calendar cal = Calendar.getInstance();
		
		//deduct 15 minutes
		cal.add(Calendar.MINUTE, -15);  
		
		//check if date already older than 15 minutes
		return loadedDate.before(cal.getTime());
	}
	
	/**
	 * Check if data must be reloaded from server for selected user
	 * @param id - user id
	 * @return true if yes, false if data actual
	 */
	public boolean needRequestUpdateForPlayerStatistic(Context context, long id)
	{		
		// Freshness is judged only by the date of the first statistics entry.
		ArrayList playerStat = getStats(context);
				
		//Check if data is needed
		if (null == playerStat || playerStat.isEmpty() || null == ((PlayerData)playerStat.get(0)).getDate())
		{
			return true;
		}
		
		Date loadedDate = ((PlayerData)playerStat.get(0)).getDate();
		
		if (null != loadedDate)
		{
			//do additional check 
			Log.i("", "Statisctic time: " + loadedDate.toString());
			
			// The cutoff is 36 hours back. Statistics loaded 40 hours ago fall before it and need
			// a reload; ones loaded 30 hours ago do not.
			Calendar cal = Calendar.getInstance();
			
			//deduct 36 hours
			cal.add(Calendar.HOUR, -36);  
			
			//check if date already older than 36 hours
			return loadedDate.before(cal.getTime());
		}
		else
		{
			return true;
		}
	}
	
	public SortingOption getVehicleSortingOption(Context context) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as an ordinal in the default preferences, so reordering the SortingOption
		// constants changes what saved values mean. The default is TYPE.
		int currentSorting = prefs.getInt("sorting_option", SortingOption.TYPE.ordinal());
		return SortingOption.values()[currentSorting];
	}
	
	public void setVehicleSortingOption(Context context, SortingOption newSorting) 
	{		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = prefs.edit();
		edit.remove("sorting_option");
		edit.putInt("sorting_option", newSorting.ordinal());
		edit.commit();
	}
	
	public NewsItemData getArticleForNotification(Context context)
	{
		// Category preferences are reloaded from the database first, so the check below uses the
		// stored preferences rather than the cached map.
		getInstance().synchronizeNewsCategoriesPrefWithDB(context);
		ArrayList mNewsList = getNews(context);
		for (Iterator i = mNewsList.iterator(); i.hasNext();)
		{
			NewsItemData currArticle = (NewsItemData)i.next();
			// Returns the first unmarked article whose category is both shown in the list and set
			// to notify. Articles whose category has no preference are skipped; null means none
			// qualified.
			if(currArticle.isMarked() == true) continue;

			NewsCategoryPreference currPreferences = (NewsCategoryPreference) getInstance().getNewsCategoriesPreferences(context).get(currArticle.getCategoryTitle());
			if (currPreferences != null)
			{
				if(currPreferences.isShowNotification() && currPreferences.isShowInList())
				{
					return currArticle;
				}
			}
		}
		return null;
	}
	
	/**
	 * Replaces the cached list before writing, so getStats returns this list even if the save
	 * fails.
	 */
	public void setPlayerDataStats(Context context, ArrayList data) {
		playerStats = data;
		try	{
			dbAdapter.open(context);
			dbAdapter.savePlayerStats(data);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Read from the database on each call; null when the read throws.
	 */
	public String getToken(Context context){	
		String result = null;
		try{
			dbAdapter.open(context);
			result = dbAdapter.getToken();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		return result;
	}
	
	public void setToken(Context context, String token){	
		try{
			dbAdapter.open(context);
			dbAdapter.saveToken(token);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		
	}
	
	public void clearAccount(Context context){		
		try{
			dbAdapter.open(context);
			dbAdapter.clearAccount();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	public void clearCompareUserInfo(Context context){		
		try{
			dbAdapter.open(context);
            dbAdapter.clearCompareUsers();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Returns the database row index from the save, or -1 when the save throws.
	 */
	public long insertNewsRecord(Context context, NewsItemData newsData)
	{
		long resultRowIndex = -1;
		
		try	{
			dbAdapter.open(context);
			resultRowIndex = dbAdapter.saveNewsItem(context, newsData);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
		return resultRowIndex;
	}
	
	public void registerNewsChangesObserver(Context context, NewsChangesObserver newsChangesObserver)
	{
		try	{
			dbAdapter.open(context);
			dbAdapter.setNewsChangesObserver(newsChangesObserver);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	public void unregisterNewsChangesObserver(Context context, NewsChangesObserver newsChangesObserver)
	{
		try	{
			dbAdapter.open(context);
			dbAdapter.removeNewsChangesObserver(newsChangesObserver);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	/**
	 * Marks the in-memory item and its database row together. The caller must already have opened
	 * dbAdapter.
	 */
	private static void markNewsItem(Context context, DBAdapter dbAdapter, NewsItemData newsItemData)
	{
		newsItemData.setMarked(true);
		dbAdapter.markNewsItemAsMarked(context, newsItemData);
	}
	
	public boolean markNewsArticleAsRead(Context context, NewsItemData newsItem)
	{
		// An item that is already marked skips the database and returns false, so true means this
		// call did the marking.
		if(newsItem.isMarked() == false)
		{
			try	{
				dbAdapter.open(context);
				markNewsItem(context, dbAdapter, newsItem);
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbAdapter.close();		
			}
		}
		return false;
	}
	
	public void markAllNews(Context context)
	{
		try	{
			dbAdapter.open(context);
			// Marks every cached article, read or not; getNews may load the list from the database
			// first.
			ArrayList mNewsList = getNews(context);
			for (Iterator i = mNewsList.iterator(); i.hasNext();)
			{
				NewsItemData currArticle = (NewsItemData)i.next();
				markNewsItem(context, dbAdapter, currArticle);
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
	}
	
	public ArrayList getNews(Context context)
	{
		// An empty list also counts as not loaded, so with no stored news each call reads the
		// database again.
		if(news == null || news.isEmpty())
		{
			synchronizeNewsWithDB(context);
		}			
		return news;
	}
	
    /**
     * Articles whose category has no preference are kept in the result rather than hidden, and a
     * warning is logged for each.
     */
    public ArrayList getNewsFilteredByCategory(Context context)
	{
    	ArrayList result = new ArrayList();
    	HashMap categoriesPreferences = getNewsCategoriesPreferences(context);
    	ArrayList mNewsList = getNews(context);
		for (Iterator i = mNewsList.iterator(); i.hasNext();)
		{
			NewsItemData currArticle = (NewsItemData)i.next();
			NewsCategoryPreference currPreferences = (NewsCategoryPreference) categoriesPreferences.get(currArticle.getCategoryTitle());
			if(currPreferences!=null && currPreferences.isShowInList())
				result.add(currArticle);
			else if(currPreferences == null){
				result.add(currArticle);
				D.w("NEWS FILTERING: ", "WARNING: THIS SHOULD NEVER HAPPEN");
			}				
		}
		return result;
	}
    
    public void setNewsCategoryPreference( Context context, NewsCategoryPreference categoryPref ){
   		// Ignored when the map is null, as it is after clearSessionData, or when the preference or
   		// its category is null. Otherwise the map is updated before the database save.
   		if( newsCategoriesPreferences==null || categoryPref==null || categoryPref.getCategory()==null )
   			return;
    	newsCategoriesPreferences.put(categoryPref.getCategory(),categoryPref);
        try{    
   			dbAdapter.open(context);
   			dbAdapter.saveNewsCategoryPreference(context, categoryPref);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
        
    }
   	
    public HashMap getNewsCategoriesPreferences( Context context ){
    	// An empty map also triggers a reload, so a database with no preferences is queried on
    	// each call.
    	if( newsCategoriesPreferences==null || newsCategoriesPreferences.isEmpty()){
    		synchronizeNewsCategoriesPrefWithDB( context );
    	}
		return newsCategoriesPreferences;
	}
    
    /**
     * A failed read leaves an empty news list rather than null, so the loop below always has a
     * list to walk.
     */
    public void synchronizeNewsWithDB(Context context){
    	try{
			dbAdapter.open(context);
			news = dbAdapter.getNewsItems(context);

		}catch (Exception e) {
			e.printStackTrace();
			news = new ArrayList();
		} finally {
			dbAdapter.close();		
		}
		// add preferences for categories that have none yet
		DefaultNewsCategories defaultCategories = new DefaultNewsCategories(this, context);
		// categories is the same map that setNewsCategoryPreference writes into, so a category
		// shared by several articles gets only one new preference.
		HashMap categories = getInstance().getNewsCategoriesPreferences(context);
		for (Iterator iter = news.iterator(); iter.hasNext();) {
			NewsItemData currNews = (NewsItemData) iter.next();
			String newsCategory = currNews.getCategoryTitle();
			if ( !categories.containsKey(newsCategory) ) {
				// A new category gets a preference built from true and from whether the default
				// category list contains it, and it is saved to the database at once.
				boolean filer = defaultCategories.contains(newsCategory);
				NewsCategoryPreference notShow = new NewsCategoryPreference(newsCategory, true, filer );
				getInstance().setNewsCategoryPreference(context, notShow);
			}
		}    	
    }
    
	/**
	 * A failed read leaves an empty map, which the next getNewsCategoriesPreferences call treats
	 * as not loaded.
	 */
	public void synchronizeNewsCategoriesPrefWithDB(Context context) {
		try {
			dbAdapter.open(context);
			newsCategoriesPreferences = dbAdapter.getNewsCategoryPreferences(context);
		} catch (Exception e) {
			e.printStackTrace();
			newsCategoriesPreferences = new HashMap();
		} finally {
			dbAdapter.close();
		}
	}
    
    /**
     * Counts the items whose isMarked is false; 0 for an empty list.
     */
    public int getUnreadNewsCount(ArrayList newsArrayList)
    {
    	int result = 0;
    	for (NewsItemData currData : (ArrayList<NewsItemData>)newsArrayList) 
    	{
    		if (!currData.isMarked()) 
    		{
    			result++;
    		}
		}    	
    	return result;
    }
    
    /**
     * Walks the cached news in order and returns the first article with an equal link, or null.
     */
    public NewsItemData getNewsByLink(Context context, String link)
    {
    	Iterator i = getNews(context).iterator();
    	while (i.hasNext())
    	{
    		NewsItemData currData = (NewsItemData)i.next();
    		if(currData.getLink().equals(link))
    		{
    			return currData;
    		}
    	}
    	return null;
    }
    
    /**
     * Changes only the first cached article with that link. The HTML is not written to the
     * database here.
     */
    public void setNewsHtml(Context context, String link, String html)
    {
    	Iterator i = getNews(context).iterator();
    	while (i.hasNext())
    	{
    		NewsItemData currData = (NewsItemData)i.next();
    		if(currData.getLink().equals(link))
    		{
    			currData.setHtml(html);
    			break;
    		}
    	}	
    }
    
    /**
     *  Assume incoming news list is fully valid: each item has valid link, valid title
     *  This method will serach through existing db items, and, if found news item with 
     *  same link, but different header - that old news will be deleted.
     *  simple logic: either link or header should be different
     * @param context
     * @param newsList
     * @return true if at least one news item was inserted
     */
    public boolean insertNewsIntoDb(Context context, ArrayList newsList )
    {
        // The first pass compares every cached article with every incoming one, which is O(n·m)
        // for n cached and m incoming items.
        final ArrayList mNews = getNews(context);
        try	{
                dbAdapter.open(context);
                for (int idx = 0; idx < mNews.size(); ++idx)
                {    
                	final NewsItemData exsitingNewsItem = (NewsItemData) mNews.get(idx);
                   
                   for (int idx2 = 0; idx2 < newsList.size(); ++idx2)
                   {
                       final NewsItemData incomingNewsItem = (NewsItemData)newsList.get(idx2);
                       final boolean linkEquals = exsitingNewsItem.getLink().equals(incomingNewsItem.getLink());
                       final boolean titleEquals = exsitingNewsItem.getTitle().equals(incomingNewsItem.getTitle());
                       // The same link with a different title marks a renewed article: its old row
                       // is deleted and the search moves to the next cached item. For example,
                       // cached (L, A) and incoming (L, B) delete the row for (L, A); the same
                       // link and the same title leave the row alone.
                       if(linkEquals && !titleEquals)
                       {
                    	      D.d(this, "Found renewed news, link: " + exsitingNewsItem.getLink() + ", title: " + exsitingNewsItem.getTitle() + ";");
                           dbAdapter.deleteNewsItem(context, exsitingNewsItem.getLink(), exsitingNewsItem.getTitle());
                           break;
                       }
                   }
                }                	
        }catch (Exception e) {
                e.printStackTrace();
        } finally {
                dbAdapter.close();		
        }
        
        // The second pass saves every incoming item. A failure is caught per item, so the rest are
        // still saved, and inserted becomes true when any save returns a positive row index.
        boolean inserted = false;
        try	{
                dbAdapter.open(context);
                for (Iterator i = newsList.iterator(); i.hasNext();)
                {
                        NewsItemData currData = (NewsItemData)i.next();					
                        try{
                        	D.i("NEWS RECIEVED:", currData.getTitle());
                                final long inserResult = dbAdapter.saveNewsItem(context, currData);
                                if(inserResult > 0L) inserted = true;
                                
                        }catch(Exception e){
                                e.printStackTrace();
                        }
                }				

        }catch (Exception e) {
                e.printStackTrace();
        } finally {
                dbAdapter.close();		
        }
        
        return inserted;
    }
    
    /**
     * The row is found by both link and title, the same pair insertNewsIntoDb uses for deletion.
     */
    public void deleteNewsArticle(Context context, NewsItemData newsItemData)
    {
    	try{
    			dbAdapter.open(context);
			dbAdapter.deleteNewsItem(context, newsItemData.getLink(), newsItemData.getTitle());
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();		
		}
    }
    
    /**
     * Built once from the indicator drawable by drawing it rotated 90 degrees about its centre
     * onto a new ARGB_8888 bitmap of the same size. If decoding fails the field stays null and is
     * tried again on the next call.
     */
    public Bitmap getGroupIndicatorArrowDown(Context context)
    {
    	if(groupIndicatorArrowDown == null)
    	{
    		Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.indicator_arrow);
    	    if (originalBitmap != null) 
    	    {
                int centerX = originalBitmap.getWidth() / 2;
                int centerY = originalBitmap.getHeight() / 2;

                groupIndicatorArrowDown = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                
                Canvas canvas = new Canvas(groupIndicatorArrowDown);
                Matrix matrix = new Matrix();
                matrix.setRotate(90f, centerX, centerY);
                canvas.drawBitmap(originalBitmap, matrix, null);
    	    } 
    	    else
    	    {
    	    	groupIndicatorArrowDown = null;
    	    }
    	}
    	
    	return groupIndicatorArrowDown;
    }
    
    /**
     * Only the first favourite equal to newUserInfo is examined. The method returns right after
     * it, so the iterator is never advanced after the list has been changed.
     */
    public boolean updateFavouriteUserClanStateIfNeeded( Context context, UserInfo newUserInfo )
    {

    	try{
     		final ArrayList favUsers=getFavouritePlayers( context );
     		for (Iterator iter = favUsers.iterator(); iter.hasNext();) {
     			UserInfo ui = (UserInfo)iter.next();
    			if( newUserInfo==null || !ui.equals( newUserInfo ) )
    				continue;
    			
    			final ClanInfo favUserClanInfo = ui.getClanInfo();
    			final ClanInfo newUserClanInfo = newUserInfo.getClanInfo();
				// A change means: both clans are known with different ids, or a clan was lost, or
				// a clan was newly gained. Both null, or the same id, means no change and returns
				// false.
				final boolean userClanChanged = newUserClanInfo != null && favUserClanInfo != null && (newUserClanInfo.getId() != favUserClanInfo.getId());
				final boolean clanInfoWasLost = ( newUserClanInfo == null && favUserClanInfo!=null);
				final boolean userWithoutClan =  newUserClanInfo != null && favUserClanInfo==null;
				if( userClanChanged || clanInfoWasLost || userWithoutClan){
        			// Removing and then adding replaces the stored favourite with the new info.
        			// The precondition throws from either call are caught below and reported as
        			// false.
        			removePlayerFromFavorites( context, ui );
        			addPlayerToFavorites(context, newUserInfo );
        			return true;
    			} else {
    				return false;
    			}
     		}
     		return false;
    	} catch (Exception e) {
     		e.printStackTrace();
     		return false;
    	}
    }
    
    public void clearSessionData( Context context ) {
		// log the user out and clear all session data
		accountId = 0;
		userName = null;
		userInfo = null;
		clearUserData( context );
		try {
			dbAdapter.open(context);
			dbAdapter.clearLoginInfo();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbAdapter.close();
		}
		// Stored account and compare players are cleared after the login info; each step opens and
		// closes the adapter by itself.
		clearAccount( context );
		clearCompareUserInfo( context );		
		
      	// Each sharing account class clears its own stored credentials.
      	new VkontakteAccount().clearCredentials( context );
    	new FacebookAccount().clearCredentials( context );
    	new OdnoklassnikiAccount().clearCredentials( context );
    	new TwitterAccount().clearCredentials( context );
		// While this is null, getNewsCategoriesPreferences reloads from the database and
		// setNewsCategoryPreference ignores writes.
		newsCategoriesPreferences = null;
	}
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, and the erased cast is never checked,
        // so a checked exception escapes without a throws clause. The RuntimeException return type
        // lets callers write throw sneakyThrow(...), so the compiler treats that path as ending
        // there.
        throw (T) thrown;
    }
    
}
