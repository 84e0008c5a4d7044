/*
 * Keeps the chosen news feed language in preferences under KEY_RSS_LANGUAGE and checks it against
 * the codes each region offers. ensureRssLanguage picks a first value from the system locale or
 * the region's default, and it replaces a stored code the region doesn't offer.
 * getLanguagesForRegion maps a region to its shared list, and getLanguageNames turns that list
 * into display names.
 */
package net.galderex.mobile.screens.news.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ResourceMapper;

public final class NewsLanguages {
    /**
     * Each list is a single shared instance returned directly, so callers must not modify what
     * getLanguagesForRegion returns.
     */
    private static final List<String> RU_LANGUAGES = new RuNewsLanguages();
    private static final List<String> EU_LANGUAGES = new EuNewsLanguages();
    private static final List<String> COM_LANGUAGES = new ComNewsLanguages();
    private static final List<String> SEA_LANGUAGES = new SeaNewsLanguages();

    public static String getRssLanguage(Context context) {
        // Returns "ru" when nothing is stored, even for regions whose list lacks it;
        // ensureRssLanguage is what brings the value in line with a region.
        return Prefs.loadString(
                context, "KEY_RSS_LANGUAGE", "ru");
    }

    public static void setRssLanguage(Context context, String language) {
        Prefs.saveString(
                context, "KEY_RSS_LANGUAGE", language);
    }

    public static void ensureRssLanguage(
            Context context, Region region) {
        List<String> allowedLanguages =
                getLanguagesForRegion(region);
        String currentLanguage = Prefs.loadString(
                context, "KEY_RSS_LANGUAGE", null);
        // Example: on first run in EU, system language "de" is stored as is, while "ja" is not
        // offered there, so the region's own language is stored instead.
        if (currentLanguage == null) {
            String systemLanguage =
                    Locale.getDefault().getLanguage();
            if (allowedLanguages.contains(systemLanguage)) {
                Prefs.saveString(
                        context, "KEY_RSS_LANGUAGE",
                        systemLanguage);
            } else {
                Prefs.saveString(
                        context, "KEY_RSS_LANGUAGE",
                        region.getLanguage());
            }
        } else {
            // A stored code that the region offers is kept; for example, "ru" after switching to
            // COM is replaced with the region's language.
            if (!allowedLanguages.contains(currentLanguage)) {
                Prefs.saveString(
                        context, "KEY_RSS_LANGUAGE",
                        region.getLanguage());
            }
        }
    }

    public static List<String> getLanguagesForRegion(Region region) {
        switch (region) {
            case RU:
                return RU_LANGUAGES;
            case EU:
                return EU_LANGUAGES;
            case COM:
                return COM_LANGUAGES;
            case SEA:
                return SEA_LANGUAGES;
            default:
                return RU_LANGUAGES;
        }
    }

    public static List<String> getLanguageNames(
            Context context, Region region) {
        List<String> languages =
                getLanguagesForRegion(region);
        List<String> names = new ArrayList<>();
        for (String lang : languages) {
            int resId =
                    ResourceMapper.getLocaleRes(lang);
            // Codes without a mapped string resource are skipped, so the names list can be shorter
            // than the code list and positions need not line up.
            if (resId > 0) {
                names.add(context.getString(resId));
            }
        }
        return names;
    }
}
