/*
 * Maps selector positions 0, 1 and 2 to the filters; appending keys in ascending order keeps index
 * and key equal.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.util.SparseArray;

final class FilterSparseArray extends SparseArray<AchievementFilter> {
    FilterSparseArray() {
        append(0, AchievementFilter.ALL);
        append(1, AchievementFilter.PLAYER);
        append(2, AchievementFilter.PERIOD);
    }
}
