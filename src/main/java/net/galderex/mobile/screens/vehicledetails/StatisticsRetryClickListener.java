/*
 * Retry button handler that opens the fragment's retryAction when one is set; without one the tap
 * does nothing.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

final class StatisticsRetryClickListener implements View.OnClickListener {
    final VehicleStatisticsFragment fragment;

    StatisticsRetryClickListener(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.retryAction != null) {
            this.fragment.retryAction.open();
        }
    }
}
