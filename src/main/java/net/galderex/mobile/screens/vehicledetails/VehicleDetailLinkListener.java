package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.screens.Screen;

/**
 * Opens the login screen, which returns to the vehicle details afterwards.
 */
final class VehicleDetailLinkListener implements View.OnClickListener {
    final VehicleDetailsFriendsFragment fragment;

    VehicleDetailLinkListener(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getRouter().showNativeLogin(Screen.ACTION_DETAIL_VEHICLE);
    }
}
