/*
 * Forwards the operation header's button click to the adapter's listener with the vehicle id,
 * reading both when clicked.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;

final class OperationClickListener2 implements View.OnClickListener {
    final MissionsAdapter adapter;

    OperationClickListener2(MissionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onVehicleClick(adapter.vehicle.getVehicleId());
        }
    }
}
