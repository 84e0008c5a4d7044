package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;

import io.meldavo.celladapter.v7.d_2;

/**
 * Click callback for an achievement cell, with the clicked view as an anchor.
 */
public interface AchievementClickListener extends d_2<AchievementItem> {
    void onAchievementClick(AchievementItem item, View anchorView);
}
