/*
 * Click handler on the vehicle achievements screen that asks the fragment's router to show the
 * native login screen, passing the vehicle detail action.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.screens.Screen;

final class AchievementsDetailClickListener implements View.OnClickListener {
    final VehicleAchievementsFragment fragment;

    AchievementsDetailClickListener(VehicleAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getRouter().showNativeLogin(Screen.ACTION_DETAIL_VEHICLE);
    }
}
