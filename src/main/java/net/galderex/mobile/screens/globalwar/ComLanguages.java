/*
 * Language codes accepted for the COM region, which is only "en".
 */
package net.galderex.mobile.screens.globalwar;

import java.util.ArrayList;

final class ComLanguages extends ArrayList<String> {
    ComLanguages() {
        // COM: en
        add("en");
    }
}
