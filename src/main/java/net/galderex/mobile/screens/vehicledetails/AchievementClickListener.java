/*
 * Shows a popup dialog describing an achievement when one is tapped on the vehicle achievements
 * screen, anchored to the tapped view.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.galderex.mobile.screens.profile.achievements.AchievementViews;
import net.galderex.mobile.screens.profile.achievements.OnAchievementClickListener;
import net.galderex.mobile.util.DialogUtils;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

final class AchievementClickListener implements OnAchievementClickListener {
    final VehicleAchievementsFragment fragment;

    AchievementClickListener(VehicleAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(EncyclopediaAchievement achievement, Integer value, View anchor, String achievementUid, Integer categorySize) {
        FragmentActivity activity = this.fragment.getActivity();
        // Nothing happens when the achievement is missing or the fragment has no activity, because
        // both the popup view and the dialog are built from that activity.
        if (achievement != null && activity != null) {
            View popupView = AchievementViews.createOptionPopupView(activity, achievement, value, categorySize);
            // The image listener is built from the same popup view, achievement, uid and category
            // size as the popup itself.
            DialogUtils.createDialog(activity, popupView, anchor, AchievementViews.createOptionImageListener(popupView,
                    achievement, achievementUid, categorySize)).show();
        }
    }
}
