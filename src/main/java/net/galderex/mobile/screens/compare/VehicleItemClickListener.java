/*
 * Opens the detail comparison screen for a tapped vehicle row, passing along both compared account
 * ids.
 */
package net.galderex.mobile.screens.compare;

import android.os.Bundle;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.uicomponents.ItemClickListener;

// Item click listener
final class VehicleItemClickListener implements ItemClickListener {
    final CompareVehicleFragment fragment;

    VehicleItemClickListener(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // net.galderex.mobile.uicomponents.ItemClickListener
    public final void onItemClick(int position) {
        long id;
        VehicleCompareAdapter adapter = this.fragment.vehiclesAdapter;
        // Only vehicle rows supply an id; every other row kind yields 0 and is ignored.
        if (adapter.getItem(position) instanceof CompareVehicleItem) {
            id = ((CompareVehicleItem) adapter.getItem(position)).vehicleId;
        } else {
            id = 0;
        }
        // Ids of zero or less do nothing, so taps on headers or empty rows do not navigate.
        if (id > 0) {
            Bundle bundle = CompareDetailVehicleFragment.createArguments(this.fragment.accountIdFirst, this.fragment.accountIdSecond, id);
            this.fragment.getRouter().showScreen(Screen.ACTION_DETAIL_VEHICLE_COMPARE, bundle);
        }
    }
}
