/*
 * Shows a popup dialog for a clicked achievement: AchievementViews builds the popup content and
 * its image listener, and DialogUtils builds the dialog with the clicked view passed as
 * sharedView.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.galderex.mobile.screens.profile.achievements.AchievementViews;
import net.galderex.mobile.util.DialogUtils;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * On achievement click event listener.
 */
final class AchievementPopupListener implements AchievementClickListener2 {
    final CompareAchievementFragment fragment;

    AchievementPopupListener(CompareAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAchievementClick(EncyclopediaAchievement achievement, View sharedView) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity() returns null while the fragment is detached, so no dialog is built then; a
        // null achievement is ignored too.
        if (achievement == null || activity == null) {
            return;
        }
        View view = AchievementViews.createPopupView(activity, achievement, null);
        DialogUtils.createDialog(activity, view, sharedView,
                AchievementViews.createImageListener(view, achievement)).show();
    }
}
