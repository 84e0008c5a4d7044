/*
 * Sixteen language codes backing LanguageUtils.supportedLanguages; getCurrentLanguage rewrites
 * "zh" codes to "zh-cn", so the plain "zh" entry never matches there.
 */
package net.galderex.mobile.util;

import java.util.ArrayList;

final class SupportedLanguages extends ArrayList<String> {
	SupportedLanguages() {
        add("en");
        add("de");
        add("cs");
        add("fr");
        add("ru");
        add("pl");
        add("es");
        add("tr");
        add("ko");
        add("zh-cn");
        add("nl");
        add("zh");
        add("ja");
        add("pt");
        add("th");
        add("vi");
	}
}
