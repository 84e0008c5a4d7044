/*
 * Picks the app's UI language code from the device language, falling back to "en".
 */
package net.galderex.mobile.util;

import java.util.List;

import net.galderex.mobile.AssistantApp;

/**
 * Language helper
 *
 */
public final class LanguageUtils {
    public static final List<String> supportedLanguages = new SupportedLanguages();
    public static final List<String> shortLanguages = new SupportedLanguagesShort();

    /**
     * @return Current language code, or "en" if it is not supported
     */
    public static String getCurrentLanguage() {
        String language = DeviceUtils.getLanguage(AssistantApp.getContext());
        // Any code beginning with "zh", such as "zh-tw", becomes "zh-cn" before the checks.
        if (language.startsWith("zh")) {
            language = "zh-cn";
        }
        List<String> availableLanguages = net.galderex.mobile.common.LocaleUtils.getSupportedLocales(AssistantApp.getContext());
        // The code must be both an available locale and in supportedLanguages; otherwise "en" is
        // returned.
        if ((language != null) && availableLanguages.contains(language) && LanguageUtils.supportedLanguages.contains(language)) {
            return language;
        } else {
            return "en";
        }
    }
}
