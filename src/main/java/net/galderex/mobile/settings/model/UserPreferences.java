/*
 * Gives static access to one private SharedPreferences file for the current user, which holds the
 * user id, registration date, news notification value and the fingerprint and remember-me flags.
 * context must be assigned before any method runs, because every call opens the file through it.
 * Removals and writes go through apply, which updates memory at once and writes to disk in the
 * background.
 */
package net.galderex.mobile.settings.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences for current user
 */
public final class UserPreferences {
    private static final String CURRENT_USER_PREFERENCE = "CURRENT_USER_PREFERENCE";
    private static final String NEWS_NOTIFICATION = "NEWS_NOTIFICATION";
    private static final String USER_ID = "USER_ID";
    private static final String KEY_REG_DATE = "KEY_REG_DATE";
    private static final String KEY_FINGERPRINT = "KEY_FINGERPRINT";
    /**
     * Must be set before first use; while it is null, every accessor throws NullPointerException.
     */
    public static Context context;

    public static SharedPreferences getPreferences() {
        return context.getSharedPreferences(CURRENT_USER_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * @return true if fingerprint authorization was set up for current application
     */
    public static boolean isFingerprintEnabled() {
        return getPreferences().getBoolean(KEY_FINGERPRINT, false);
    }

    /**
     * Clears fingerprint
     */
    public static void clearFingerprint() {
        getPreferences().edit().remove(KEY_FINGERPRINT).apply();
    }

    public static void clearRememberMeAlert() {
        getPreferences().edit().remove("KEY_REMEMBER_ME_ALERT_FIRST_SHOW").apply();
    }

    /**
     * @return current user id
     */
    public static String getUserId() {
        // Returns the string "-1" when no id is stored, which matches the -1 id of a default
        // RealmAccount.
        return getPreferences().getString(USER_ID, "-1");
    }

    public static void setRegDate(String regDate) {
        getPreferences().edit().putString(KEY_REG_DATE, regDate).apply();
    }

    public static String getRegDate() {
        return getPreferences().getString(KEY_REG_DATE, "");
    }

    public static long getNewsNotification() {
        return getPreferences().getLong(NEWS_NOTIFICATION, 0l);
    }

    /**
     * @return current user id
     */
    public static long getUserIdAsLong() {
        // Parses the stored string: no stored id gives -1, and a non-numeric value throws
        // NumberFormatException.
        return Long.valueOf(getUserId());
    }

    /**
     * Clears current user id data
     */
    public static void clearUserId() {
        getPreferences().edit().remove(USER_ID).apply();
    }
}
