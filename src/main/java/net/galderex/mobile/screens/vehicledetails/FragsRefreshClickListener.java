package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

/**
 * Sort button handler that opens the fragment's sort menu.
 */
final class FragsRefreshClickListener implements View.OnClickListener {
    final VehicleFragsFragment fragment;

    FragsRefreshClickListener(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VehicleFragsFragment.showSortMenu(this.fragment);
    }
}
