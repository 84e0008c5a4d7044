/*
 * Language codes offered for news in the COM region, in listed order.
 */
package net.galderex.mobile.screens.news.service;

import java.util.ArrayList;

final class ComNewsLanguages extends ArrayList<String> {
        ComNewsLanguages() {
            add("en");
            add("es");
            add("pt");
        }
}
