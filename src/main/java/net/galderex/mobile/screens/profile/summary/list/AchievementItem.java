/*
 * Data for one achievement row: counts at different points and the ready-made delta text.
 */
package net.galderex.mobile.screens.profile.summary.list;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

public class AchievementItem {
    public EncyclopediaAchievement achievement;
    Integer count;
    Integer previousCount;
    public Integer baseCount;
    String delta;
}
