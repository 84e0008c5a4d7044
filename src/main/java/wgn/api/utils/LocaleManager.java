package wgn.api.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the language code sent to the API: the one asked for, or the device's when none is.
 */
public final class LocaleManager {
    private LocaleManager() {
    }

    public static String getLocale(Context context, String language) {
        // Null or empty falls back to the device language. Lower-casing uses Locale.US so the
        // result does not change with the device locale; in a Turkish locale, "I" would otherwise
        // become a dotless i.
        if (language != null && !language.isEmpty()) {
            return language.toLowerCase(Locale.US);
        }
        return Locale.getDefault().getLanguage();
    }
}
