/*
 * Lists the string resource ids of the average statistics in insertion order. The instance
 * initializer fills it on construction with the thirteen ids that AverageStatIconMap uses as keys.
 */
package net.galderex.mobile.screens.profile;

import java.util.ArrayList;

import ru.fennevex.mobile.R;

/**
 *
 * List of string keys of statistics with average values
 */
final class AverageStatIds extends ArrayList<Integer> {
    /**
     * Initialize string keys
     */
    {
        // The order of these add calls is the list order. A statistic added here also needs a key
        // in AverageStatIconMap, or a lookup there returns null.
        add(R.string.experience);
        add(R.string.damage_caused);
        add(R.string.total_destroyed);
        add(R.string.total_detected);
        add(R.string.avg_damage_assisted);
        add(R.string.avg_damage_assisted_radio);
        add(R.string.avg_damage_assisted_track);
        add(R.string.avg_damage_blocked);
        add(R.string.capture_points);
        add(R.string.defense_points);
        add(R.string.trees_cut);
        add(R.string.vehicle_stun_count);
        add(R.string.vehicle_stun_assist_damage);
    }
}
