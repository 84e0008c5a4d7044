/*
 * Language codes offered for news in the SEA region, in the order getLanguageNames lists them.
 */
package net.galderex.mobile.screens.news.service;

import java.util.ArrayList;

final class SeaNewsLanguages extends ArrayList<String> {
        SeaNewsLanguages() {
            add("en");
            add("ja");
            add("zh");
            add("th");
            add("vi");
            add("ko");
        }
}
