/*
 * Callback interface for a click on an achievement, passing both the achievement data and the view
 * that was clicked.
 */
package net.galderex.mobile.screens.compare;

import android.view.View;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

public interface AchievementClickListener2 {
    void onAchievementClick(EncyclopediaAchievement encyclopediaAchievement, View view);
}
