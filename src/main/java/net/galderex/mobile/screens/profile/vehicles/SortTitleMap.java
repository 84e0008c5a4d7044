/*
 * Maps each sort type to the string resource used as its title, both for the dialog's option
 * labels and for the label of the chosen sorting.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.HashMap;

import ru.fennevex.mobile.R;

final class SortTitleMap extends HashMap<SortType, Integer> {
    SortTitleMap() {
        // Every type in the default order needs an entry here, because SortingOptions unboxes the
        // looked-up id and a missing one fails with a null.
        put(SortType.NATION, R.string.vehicle_nation);
        put(SortType.CLASS, R.string.vehicle_class);
        put(SortType.TIER, R.string.vehicle_tier);
        put(SortType.MASTERY_BADGE, R.string.sort_mastery_badge_common_case);
        put(SortType.BATTLES, R.string.battles_title);
        put(SortType.WINS, R.string.victories);
        put(SortType.NAME, R.string.sort_clans_name_common_case);
    }
}
