/*
 * Opens a popup for a tapped achievement in the vehicle achievement comparison. The listener holds
 * the comparison fragment and takes its host activity. It builds the achievement's popup view and
 * shows it as a dialog anchored at the tapped view, with an image listener bound to that popup
 * view.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.galderex.mobile.screens.profile.achievements.AchievementViews;
import net.galderex.mobile.util.DialogUtils;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementDetailsClickListener implements AchievementClickListener2 {
    final CompareDetailVehicleAchievementFragment instance;

    AchievementDetailsClickListener(final CompareDetailVehicleAchievementFragment instance) {
        this.instance = instance;
    }

    @Override
    public final void onAchievementClick(final EncyclopediaAchievement achievement,
                                         final View anchor) {
        FragmentActivity activity = this.instance.getActivity();
        // A null achievement, or a fragment no longer attached to an activity, makes the click do
        // nothing, because both the popup view and the dialog need an activity.
        if (achievement != null && activity != null) {
            View view = AchievementViews.createPopupView(activity, achievement, null);
            DialogUtils.createDialog(activity, view, anchor,
                    AchievementViews.createImageListener(view, achievement))
                    .show();
        }
    }
}
