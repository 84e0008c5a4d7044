/*
 * A twelve-code subset of SupportedLanguages, without "nl", "zh", "ja" and "pt", backing
 * LanguageUtils.shortLanguages.
 */
package net.galderex.mobile.util;

import java.util.ArrayList;

final class SupportedLanguagesShort extends ArrayList<String> {
	SupportedLanguagesShort() {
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
        add("th");
        add("vi");
	}
}
