package net.galderex.mobile.screens.profile;

import java.util.HashMap;

import ru.fennevex.mobile.R;

/**
 * Map of resources for max statistics
 */
final class MaxStatIconMap extends HashMap<Integer, Integer>{
    /**
     * Initialize default map of resources
     */
    MaxStatIconMap() {
        // Same three keys as TopStatIds, each mapped to its own drawable for the max value.
        put(R.string.damage_caused, R.drawable.dmg_max);
        put(R.string.total_destroyed, R.drawable.frg_max);
        put(R.string.experience, R.drawable.exp_max);
    }
}
