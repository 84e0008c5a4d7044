/*
 * Handles a tap on a vehicle in the encyclopedia grid, acting on the fragment's mode. In OVERVIEW
 * mode it builds detail arguments and routes to the vehicle characteristic screen. In CHOICE mode
 * it updates the choose action and, while filterSelected is on, adds a VehicleIdFilter to the grid
 * built from the current selection.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;

import java.util.List;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.vehicledetails.VehicleDetailsCharacteristicsFragment;
import net.galderex.mobile.util.VehicleFilter;

final class ChoiceOverviewListener implements VehicleToggleListener {
    final EncyclopediaGridFragment fragment;

    ChoiceOverviewListener(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onVehicleToggled(VehicleGridAdapter vehicleAdapter, long id) {
        if (this.fragment.mode == EncyclopediaMode.OVERVIEW) {
            Bundle vehicleDetailBundle;
            // More than one grid item uses the root arguments with the true flag and no
            // configuration, while a single item uses the filtered variant. Both pass the vehicles
            // that findSimilarVehicles picks for this id from the fragment's loaded map.
            if (this.fragment.adapter.getItemCount() > 1) {
                vehicleDetailBundle = VehicleDetailsCharacteristicsFragment.createArgumentsFromRoot(true, this.fragment.presenterDelegate.getPresenter().getAccount().accountId, id, VehicleFilter.findSimilarVehicles(this.fragment.vehiclesById, id), null);
            } else {
                vehicleDetailBundle = VehicleDetailsCharacteristicsFragment.createFilteredArguments(this.fragment.presenterDelegate.getPresenter().getAccount().accountId, id, VehicleFilter.findSimilarVehicles(this.fragment.vehiclesById, id));
            }
            this.fragment.getRouter().showScreen(Screen.ACTION_VEHICLE_CHARACTERISTIC, vehicleDetailBundle);
        } else if (this.fragment.mode == EncyclopediaMode.CHOICE) {
            List<Long> selectedIds = vehicleAdapter.selectedIds;
            // A null selection counts as empty, so the choose action stays disabled until at least
            // one vehicle is picked.
            if (selectedIds == null || selectedIds.size() == 0) {
                this.fragment.chooseActionView.setEnabled(false);
            } else {
                this.fragment.chooseActionView.setEnabled(true);
            }
            if (this.fragment.filterSelected) {
                vehicleAdapter.addFilter(new VehicleIdFilter(FilterMode.SINGLE, selectedIds));
                vehicleAdapter.notifyDataSetChanged();
                EncyclopediaGridFragment.updateSelectionState(this.fragment);
            }
        }
    }
}
