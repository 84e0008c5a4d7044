package net.galderex.mobile.screens.globalwar;

import java.util.ArrayList;

final class EuLanguages extends ArrayList<String> {
    /**
     * EU accepts six languages; the order does not matter to contains.
     */
    EuLanguages() {
        // EU: en, fr, es, de, pl, tr
        add("en");
        add("fr");
        add("es");
        add("de");
        add("pl");
        add("tr");
    }
}
