package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

/**
 * Refresh button handler that delegates to the fragment's reload routine.
 */
final class FragsRefreshClickListener implements View.OnClickListener {
    final VehicleFragsFragment fragment;

    FragsRefreshClickListener(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VehicleFragsFragment.access$5200(this.fragment);
    }
}
