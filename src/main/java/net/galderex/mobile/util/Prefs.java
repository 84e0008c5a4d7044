/*
 * Stores and reads scalar values and comma-joined sets in private SharedPreferences files. Every
 * public scalar method uses the default file. The set methods take a prefs name that selects a
 * separate file, so a set must be loaded with the same prefs name it was saved with. Sets are
 * written as one comma-separated string and parsed back with StringTokenizer.
 */
package net.galderex.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class encapsulates preferences access.
 *
 */
public final class Prefs {

    private static SharedPreferences getPrefs(Context context, String prefsName) {
        // The file name is the fixed prefix with prefsName appended, or the prefix alone when
        // prefsName is null; MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences("WG_PREFS" + (prefsName != null ? prefsName : ""), Context.MODE_PRIVATE);
    }


    public static void saveInt(Context context, String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a load right after a save sees the new value.
        getPrefs(context, null).edit().putInt(key, value).apply();
    }

    public static int loadInt(Context context, String key, int def) {
        return getPrefs(context, null).getInt(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        getPrefs(context, null).edit().putLong(key, value).apply();
    }

    public static long loadLong(Context context, String key, long def) {
        return getPrefs(context, null).getLong(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        getPrefs(context, null).edit().putString(key, value).apply();
    }

    private static void saveStringInPrefs(Context context, String prefs, String key, String value) {
        getPrefs(context, prefs).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String def) {
        return getPrefs(context, null).getString(key, def);
    }

    private static String loadStringInPrefs(Context context, String prefs, String key, String def) {
        return getPrefs(context, prefs).getString(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context, null).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        return getPrefs(context, null).getBoolean(key, def);
    }

    public static void saveLongSet(Context context, String prefs, String key, Collection<Long> value) {
        StringBuilder sb = new StringBuilder();
        // For [3, 7] the loop builds "3,7," and deleteCharAt drops the trailing comma, storing
        // "3,7"; a null or empty collection stores "".
        if (value != null && value.size() > 0) {
            for (Long s : value) {
                sb.append(s.longValue()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        saveStringInPrefs(context, prefs, key, sb.toString());
    }


    public static void saveLongSet(Context context, String key, Collection<Long> value) {
        // This two-argument overload writes to the default file.
        saveLongSet(context, null, key, value);
    }

    public static Set<Long> loadLongSet(Context context, String prefs, String key) {
        String s = loadStringInPrefs(context, prefs, key, "");
        // The HashSet drops duplicates and does not keep the saved order.
        Set<Long> set = new HashSet<Long>();
        // StringTokenizer skips empty tokens, so "" gives an empty set; a token that is not a
        // valid long makes parseLong throw NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreTokens()) {
            set.add(Long.parseLong(tokenizer.nextToken()));
        }
        return set;
    }

    public static Set<String> loadStringSet(Context context, String prefs, String key) {
        String s = loadStringInPrefs(context, prefs, key, "");
        Set<String> set = new HashSet<String>();
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreTokens()) {
            set.add(tokenizer.nextToken());
        }
        return set;
    }

    public static void saveStringSet(Context context, String prefs, String key, Collection<String> value) {
        StringBuilder sb = new StringBuilder();
        // Elements must not contain commas, since loadStringSet splits on them.
        if (value != null && value.size() > 0) {
            for (String s : value) {
                sb.append(s).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        saveStringInPrefs(context, prefs, key, sb.toString());
    }
}
