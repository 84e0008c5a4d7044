/*
 * Click handler that opens the fragment's sorting menu, anchored to the clicked view.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

final class SortButtonListener implements View.OnClickListener {
    final VehicleDetailsFriendsFragment fragment;

    SortButtonListener(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VehicleDetailsFriendsFragment.showSortingMenu(fragment, view);
    }
}
