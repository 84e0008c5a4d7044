package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

/**
 * Opens the battle type menu on every tap; no null check is made here.
 */
final class StatisticsRefreshClickListener implements View.OnClickListener {
    final VehicleStatisticsFragment fragment;

    StatisticsRefreshClickListener(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.battleTypeMenu.show();
    }
}
