package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.screens.Screen;

/**
 * Opens the login screen, which returns to the vehicle details afterwards.
 */
final class VehicleDetailButtonListener implements View.OnClickListener {
    final VehicleDetailsFriendsFragment fragment;

    VehicleDetailButtonListener(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getRouter().showNativeLogin(Screen.ACTION_DETAIL_VEHICLE);
    }
}
