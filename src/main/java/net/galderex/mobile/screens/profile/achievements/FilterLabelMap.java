/*
 * Maps each filter to the string resource used as its selector label.
 */
package net.galderex.mobile.screens.profile.achievements;

import java.util.HashMap;

import ru.fennevex.mobile.R;

final class FilterLabelMap extends HashMap<AchievementFilter, Integer> {

    FilterLabelMap() {
        put(AchievementFilter.ALL, R.string.all_awards_list);
        put(AchievementFilter.PLAYER, R.string.player_awards_list);
        put(AchievementFilter.PERIOD, R.string.show_awards_for_period);
    }
}
