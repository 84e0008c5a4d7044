/*
 * Single language code offered for RU news, also the list used for any unmatched region.
 */
package net.galderex.mobile.screens.news.service;

import java.util.ArrayList;

final class RuNewsLanguages extends ArrayList<String> {
    RuNewsLanguages() {
        add("ru");
    }
}
