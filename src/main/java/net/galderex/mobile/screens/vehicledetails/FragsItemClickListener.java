/*
 * Opens the characteristics screen for a vehicle tapped in the frags list, passing the account,
 * the vehicle and the vehicles similar to it from the fragment's vehicle map.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.util.VehicleFilter;

final class FragsItemClickListener implements AdapterView.OnItemClickListener {
    final VehicleFragsFragment fragment;

    FragsItemClickListener(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VehicleFragsAdapter adapter = this.fragment.adapter;
        long vehicleId = 0L;
        // An out-of-range position leaves the id at 0, which the next check treats as no vehicle,
        // so nothing opens.
        if (position >= 0 && position < adapter.vehicles.size()) {
            vehicleId = adapter.vehicles.get(position).id;
        }
        if (vehicleId > 0L) {
            // Similar vehicles are searched for in the fragment's full vehicle map, not only in
            // the listed rows.
            Bundle vehicleArguments = VehicleDetailsCharacteristicsFragment.createArgumentsFromRoot(false, this.fragment.accountId,
                    vehicleId, VehicleFilter.findSimilarVehicles(this.fragment.vehiclesById, vehicleId), null);
            this.fragment.getRouter().showScreen(Screen.ACTION_VEHICLE_CHARACTERISTIC, vehicleArguments);
        }
    }
}
