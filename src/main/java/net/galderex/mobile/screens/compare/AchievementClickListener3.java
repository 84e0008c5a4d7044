/*
 * Forwards a click on an achievement icon to the adapter's clickListener2, read at click time,
 * together with the achievement bound when the row was drawn; when that listener is null the click
 * does nothing.
 */
package net.galderex.mobile.screens.compare;

import android.view.View;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * On achievement click event listener.
 */
final class AchievementClickListener3 implements View.OnClickListener {
    final EncyclopediaAchievement achievement;
    final CompareAchievementsAdapter2 adapter;

    AchievementClickListener3(CompareAchievementsAdapter2 adapter, EncyclopediaAchievement achievement) {
        this.adapter = adapter;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener2 != null) {
            adapter.clickListener2.onAchievementClick(achievement, v);
        }
    }
}
