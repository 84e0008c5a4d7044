/*
 * Maps the string resource id of each total statistic to its drawable icon id, with thirteen
 * entries put in the constructor. Some keys, such as experience and damage_caused, are also keys
 * in AverageStatIconMap but point to different drawables here, so each map gives only its own
 * icons.
 */
package net.galderex.mobile.screens.profile;

import java.util.HashMap;

import ru.fennevex.mobile.R;

/**
 * Map of resources for total stats list
 */
final class TotalStatsIconMap extends HashMap<Integer, Integer> {

    /**
     * Initialize default resources
     */
    TotalStatsIconMap() {
        put(R.string.total_battles, R.drawable.battles);
        // Putting a key a second time would keep only the last drawable, since HashMap.put
        // replaces the earlier value.
        put(R.string.total_victories, R.drawable.win_lose_ratio);
        put(R.string.personal_rating_long, R.drawable.private_rating);
        put(R.string.battles_survived, R.drawable.survived);
        put(R.string.experience, R.drawable.exp);
        put(R.string.total_destroyed, R.drawable.frags);
        put(R.string.total_detected, R.drawable.spotted);
        put(R.string.damage_caused, R.drawable.damage);
        put(R.string.hit_ratio, R.drawable.hits);
        put(R.string.tanking_factor, R.drawable.damage_blocked);
        put(R.string.capture_points, R.drawable.capture);
        put(R.string.defense_points, R.drawable.deffence);
        put(R.string.trees_cut, R.drawable.trees);
    }
}
