package net.galderex.mobile.screens.compare;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Counts of one achievement for the first and the second player, 0 when absent.
 */
final class AchievementComparison {
    int leftValue;
    int rightValue;
    EncyclopediaAchievement achievement;
    final CompareAchievementsAdapter2 adapter;
    public AchievementComparison(CompareAchievementsAdapter2 adapter, Integer left, Integer right, EncyclopediaAchievement achievement) {
        this.adapter = adapter;
        this.leftValue = left != null ? left : 0;
        this.rightValue = right != null ? right : 0;
        this.achievement = achievement;
    }
}
