/*
 * Callback for taps on achievement cells, getting the row's item and the tapped view.
 */
package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;

import io.meldavo.celladapter.CellHolder;

public interface AchievementClickListener extends CellHolder<AchievementItem> {
    void onAchievementClick(AchievementItem item, View anchorView);
}
