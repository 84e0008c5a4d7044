/*
 * Language codes offered for news in the EU region; NewsLanguages keeps one shared instance.
 */
package net.galderex.mobile.screens.news.service;

import java.util.ArrayList;

final class EuNewsLanguages extends ArrayList<String> {
        EuNewsLanguages() {
            add("en");
            add("fr");
            add("es");
            add("cs");
            add("de");
            add("pl");
            add("tr");
        }
}
