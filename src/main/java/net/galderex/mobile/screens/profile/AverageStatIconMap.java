/*
 * Maps the string resource id of each average statistic to the drawable resource id of its icon,
 * with thirteen entries put in the constructor. The keys are the same thirteen ids that
 * AverageStatIds lists, and a key that is not put here gets null from HashMap.get.
 */
package net.galderex.mobile.screens.profile;

import java.util.HashMap;

import ru.fennevex.mobile.R;

/**
 * Map of resources for average statistics
 */
final class AverageStatIconMap extends HashMap<Integer, Integer> {

    /**
     * Initialize default map of resources
     */
    AverageStatIconMap() {
        // HashMap keeps no insertion order, so these groups do not set any display order;
        // AverageStatIds holds the same keys in a fixed order.
        put(R.string.experience, R.drawable.exp_avg);
        put(R.string.damage_caused, R.drawable.dmg_avg);
        put(R.string.total_destroyed, R.drawable.frg_avg);
        put(R.string.total_detected, R.drawable.spotted_avg);

        put(R.string.avg_damage_assisted, R.drawable.damage_assist_avg);
        put(R.string.avg_damage_assisted_radio, R.drawable.spotted_assist_avg);
        put(R.string.avg_damage_assisted_track, R.drawable.tracks_assist_avg);
        put(R.string.avg_damage_blocked, R.drawable.avg_damage_blocked);

        put(R.string.capture_points, R.drawable.capture_avg);
        put(R.string.defense_points, R.drawable.deffence_avg);
        put(R.string.trees_cut, R.drawable.trees_avg);
        put(R.string.vehicle_stun_count, R.drawable.stun_avg);
        put(R.string.vehicle_stun_assist_damage, R.drawable.stun_damage_avg);
    }

}
