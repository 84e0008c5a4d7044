/*
 * Forwards a click on one achievement's view to the adapter's listener, passing the achievement
 * captured at construction and the clicked view.
 */
package net.galderex.mobile.screens.compare;

import android.view.View;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementClickListener implements View.OnClickListener {
    final CompareAchievementsAdapter adapter;
    final EncyclopediaAchievement achievement;
    
    AchievementClickListener(CompareAchievementsAdapter adapter, EncyclopediaAchievement achievement) {
        super();
        this.adapter = adapter;
        this.achievement = achievement;
    }
    
    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so clicks are dropped while the adapter has none
        // set.
        if (adapter.listener != null) {
            adapter.listener.onAchievementClick(achievement, view);
        }
    }
}
