/*
 * Fixed list of sort types in the order the sorting dialog lists them; each position becomes that
 * option's dialog index.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.ArrayList;

final class DefaultSortOrder extends ArrayList<SortType> {
    DefaultSortOrder() {
        add(SortType.CLASS);
        add(SortType.NATION);
        add(SortType.TIER);
        add(SortType.MASTERY_BADGE);
        add(SortType.BATTLES);
        add(SortType.WINS);
        add(SortType.NAME);
    }
}
