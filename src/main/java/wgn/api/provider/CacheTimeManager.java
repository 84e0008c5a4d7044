/*
 * Stores and reads a cache time for each kind of API response as an integer in one private
 * SharedPreferences file, with a fixed key per response kind. Every public setter goes through put
 * and every getter through get, so all values share one file and one fallback, DEFAULT_CACHE_TIME,
 * for keys never written. Providers read a value just before running a request and pass it on as
 * that request's cache time, so a setter call affects only requests started after it.
 */
package wgn.api.provider;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheTimeManager {
    /**
     * All keys below are stored in this one preferences file.
     */
    private final static String PREFS_NAME = "WG_PREFS";

    /**
     * Every getter returns this for a key that was never set; 5*60 evaluates to 300.
     */
    private final static int DEFAULT_CACHE_TIME = 5*60;

    /**
     * Key strings double as preference names, so renaming one strands any value already saved
     * under it and its getter returns 300 again.
     */
    private static final String CACHE_TIME_ACHIEVEMENTS = "CACHE_TIME_ACHIEVEMENTS";

    private static final String CACHE_TIME_PLAYERS = "CACHE_TIME_PLAYERS";

    private static final String CACHE_TIME_ACCOUNT_RATINGS = "CACHE_TIME_ACCOUNT_RATINGS";

    private static final String CACHE_TIME_STATISTICS = "CACHE_TIME_STATISTICS";

    private static final String CACHE_TIME_ENCYCLOPEDIA_ACHIEVEMENTS = "CACHE_TIME_ENCYCLOPEDIA_ACHIEVEMENTS";

    private static final String CACHE_TIME_CLAN_MEMBERSHIP_INFO = "CACHE_TIME_CLAN_MEMBERSHIP_INFO";

    private static final String CACHE_TIME_CLANS = "CACHE_TIME_CLANS";

    private static final String CACHE_TIME_ENC_VEHICLES = "CACHE_TIME_ENC_VEHICLES";

    private static final String CACHE_TIME_VEHICLES = "CACHE_TIME_VEHICLES";

    private static final String CACHE_TIME_RATING_TYPES = "CACHE_TIME_RATING_TYPES";

    private static final String CACHE_TIME_RATING_TOPS = "CACHE_TIME_RATING_TOPS";

    private static final String CACHE_TIME_SEARCH_PLAYERS = "CACHE_TIME_SEARCH_PLAYERS";

    private static final String CACHE_TIME_SEARCH_CLANS = "CACHE_TIME_SEARCH_CLANS";

    private static final String CACHE_TIME_ALL_ENC_WARPLANES = "CACHE_TIME_ALL_ENC_WARPLANES";

    private static final String CACHE_TIME_SHORT_VEHICLES = "CACHE_TIME_SHORT_VEHICLES";

    private static SharedPreferences getSharedPrefs(Context context) {
        // MODE_PRIVATE keeps the file to this app; the preferences are looked up on each call from
        // whatever Context is passed, so any Context of the app reaches the same stored values.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, int val) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after put already sees the new value, but a failed disk write is not reported
        // to the caller.
        getSharedPrefs(context).edit().putInt(key, val).apply();
    }

    private static int get(Context context, String key, int defVal) {
        // getInt returns defVal when the key is absent; a value stored under the key with a
        // non-int type makes getInt throw ClassCastException.
        return getSharedPrefs(context).getInt(key, defVal);
    }



    /**
     * Setters store the value as given with no range check, so zero or negative values are saved
     * and later returned unchanged by the matching getter.
     */
    public static void setAchievementsResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_ACHIEVEMENTS, time);
    }

    public static void setPlayerResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_PLAYERS, time);
    }

    public static void setRatingTypesResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_RATING_TYPES, time);
    }

    public static void setRatingTopsResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_RATING_TOPS, time);
    }

    public static void setAccountRatingsResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_ACCOUNT_RATINGS, time);
    }

    public static void setStatisticsResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_STATISTICS, time);
    }

    public static void setVehiclesResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_VEHICLES, time);
    }

    public static void setShortVehicleResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_SHORT_VEHICLES, time);
    }

    public static void setEncVehicleResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_ENC_VEHICLES, time);
    }

    public static void setClansResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_CLANS, time);
    }

    /**
     * Writes the same key that getClansMembershipInfoResponseCacheTime reads, even though the
     * method names differ.
     */
    public static void setClanMembershipInfo(Context c, int time) {
        put(c, CACHE_TIME_CLAN_MEMBERSHIP_INFO, time);
    }

    public static void setSearchPlayersResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_SEARCH_PLAYERS, time);
    }

    public static void setSearchClansResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_SEARCH_CLANS, time);
    }

    public static void setAllEncWarplanesResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_ALL_ENC_WARPLANES, time);
    }

    public static void setEncyclopediaAchievementsResponseCacheTime(Context c, int time) {
        put(c, CACHE_TIME_ENCYCLOPEDIA_ACHIEVEMENTS, time);
    }



    /**
     * Each getter returns the stored time for its key, or 300 when nothing was stored under that
     * key.
     */
    public static int getEncyclopediaAchievementsResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_ENCYCLOPEDIA_ACHIEVEMENTS, DEFAULT_CACHE_TIME);
    }

    public static int getAchievementsResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_ACHIEVEMENTS, DEFAULT_CACHE_TIME);
    }

    public static int getPlayersResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_PLAYERS, DEFAULT_CACHE_TIME);
    }

    public static int getRatingTypesResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_RATING_TYPES, DEFAULT_CACHE_TIME);
    }

    public static int getRatingTopsResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_RATING_TOPS, DEFAULT_CACHE_TIME);
    }

    public static int getAccountRatingsResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_ACCOUNT_RATINGS, DEFAULT_CACHE_TIME);
    }

    public static int getStatisticsResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_STATISTICS, DEFAULT_CACHE_TIME);
    }

    public static int getVehiclesResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_VEHICLES, DEFAULT_CACHE_TIME);
    }

    public static int getEncVehiclesResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_ENC_VEHICLES, DEFAULT_CACHE_TIME);
    }

    public static int getClansResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_CLANS, DEFAULT_CACHE_TIME);
    }

    public static int getClansMembershipInfoResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_CLAN_MEMBERSHIP_INFO, DEFAULT_CACHE_TIME);
    }

    public static int getSearchPlayersResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_SEARCH_PLAYERS, DEFAULT_CACHE_TIME);
    }

    public static int getSearchClansResponseCacheTime(Context c) {
        return get(c, CACHE_TIME_SEARCH_CLANS, DEFAULT_CACHE_TIME);
    }

    /**
     * Reads the key written by setAllEncWarplanesResponseCacheTime; the method name is used as it
     * stands.
     */
    public static int getAllEncWarplanesResopnseCacheTime(Context c) {
        return get(c, CACHE_TIME_ALL_ENC_WARPLANES, DEFAULT_CACHE_TIME);
    }
}
