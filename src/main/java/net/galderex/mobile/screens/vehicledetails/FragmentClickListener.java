/*
 * Click handler that opens the fragment's filter menu, anchored to the clicked view.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    final VehicleDetailsFriendsFragment fragment;

    FragmentClickListener(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VehicleDetailsFriendsFragment.showFilterMenu(fragment, view);
    }
}
