package net.galderex.mobile.screens.globalwar;

import java.util.ArrayList;

/** Supported languages for RU region */
final class RuLanguages extends ArrayList<String> {
    /**
     * Holds the one language accepted for the RU region.
     */
    RuLanguages() {
        // RU: ru
        add("ru");
    }
}
