/*
 * Returns the device language when it appears in the fixed list for the given region, and null
 * otherwise. The four lists are built once as static fields. Any region other than RU, EU, COM and
 * SEA is checked against the RU list.
 */
package net.galderex.mobile.screens.globalwar;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.util.DeviceUtils;

/**
 * Selects the device language if the Global War API supports it for the region.
 */
public final class GlobalWarLanguageResolver {
    private static final List<String> RU_LANGUAGES = new RuLanguages();
    private static final List<String> EU_LANGUAGES = new EuLanguages();
    private static final List<String> COM_LANGUAGES = new ComLanguages();
    private static final List<String> SEA_LANGUAGES = new SeaLanguages();

    public static String resolveLanguage(Region region) {
        String language = DeviceUtils.getLanguage(AssistantApp.getContext());
        List<String> supportedLanguages;
        // Switching on a null region throws NullPointerException.
        switch (region) {
            case RU:
                supportedLanguages = RU_LANGUAGES;
                break;
            case EU:
                supportedLanguages = EU_LANGUAGES;
                break;
            case COM:
                supportedLanguages = COM_LANGUAGES;
                break;
            case SEA:
                supportedLanguages = SEA_LANGUAGES;
                break;
            default:
                supportedLanguages = RU_LANGUAGES;
        }

        // For example, a device language of "fr" gives "fr" for EU but null for COM, whose only
        // entry is "en".
        return supportedLanguages.contains(language) ? language : null;
    }
}
