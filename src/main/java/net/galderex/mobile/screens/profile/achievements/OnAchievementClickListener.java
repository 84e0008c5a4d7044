/*
 * Callback the adapter invokes when an achievement cell is clicked.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.view.View;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

public interface OnAchievementClickListener {
    /**
     * Called when the user clicks an achievement.
     */
    void onClick(final EncyclopediaAchievement achievement, final Integer amount, final View view,
            final String nationKey, final Integer option);
}
