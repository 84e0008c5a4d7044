/*
 * Plain holder that pairs one achievement with two boxed counts; both counts are Integer and so
 * may be left null.
 */
package net.galderex.mobile.screens.compare;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementEntry {
    EncyclopediaAchievement achievement;
    Integer earnedCount;
    Integer totalCount;
}
