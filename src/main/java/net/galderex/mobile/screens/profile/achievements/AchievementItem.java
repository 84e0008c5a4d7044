/*
 * One achievement cell's data: the definition plus the counts AchievementAdapter looked up for it
 * when building rows.
 */
package net.galderex.mobile.screens.profile.achievements;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementItem {
    final AchievementAdapter adapter;
    /**
     * Total count for the achievement; null or 0 means unearned.
     */
    Integer progress;
    // count for the selected period
    Integer previousProgress;
    /**
     * Value from the adapter's second counts map, passed to the click listener as the amount.
     */
    Integer baseProgress;
    EncyclopediaAchievement achievement;

    public AchievementItem(AchievementAdapter adapter, Integer progress, Integer previousProgress, Integer baseProgress,
            EncyclopediaAchievement achievement) {
        this.adapter = adapter;
        this.progress = progress;
        this.previousProgress = previousProgress;
        this.baseProgress = baseProgress;
        this.achievement = achievement;
    }
}
