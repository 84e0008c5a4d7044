/*
 * Reads the list of supported locale codes from the private "api_locale_prefs" preferences and
 * falls back to English when nothing usable is stored.
 */
package net.galderex.mobile.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public final class LocaleUtils {

    public static List<String> getSupportedLocales(Context context) {
        String localesStr = context.getSharedPreferences("api_locale_prefs", Context.MODE_PRIVATE).getString("SUPPORTED_LOCALE", "en");
        try {
            // The stored value is one string with entries joined by "DELIMETER"; a missing key
            // yields the default "en", which splits into a one-element list.
            return Arrays.asList(TextUtils.split(localesStr, "DELIMETER"));
        } catch (Exception ignored) {
            return Arrays.asList("en");
        }
    }
}
