/*
 * Language codes accepted for the SEA region: en, th and ko.
 */
package net.galderex.mobile.screens.globalwar;

import java.util.ArrayList;

final class SeaLanguages extends ArrayList<String> {
    SeaLanguages() {
        // SEA: en, th, ko
        add("en");
        add("th");
        add("ko");
    }
}
