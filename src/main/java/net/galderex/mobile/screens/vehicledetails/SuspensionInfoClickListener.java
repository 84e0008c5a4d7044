/*
 * On click, shows a module info dialog anchored to the clicked view. The dialog gets the current
 * profile's suspension and the vehicle's module-tree entry found by that profile's suspension id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class SuspensionInfoClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    SuspensionInfoClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The profile and the vehicle must both be loaded before the first click, since neither is
        // null-checked.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getSuspension(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getSuspensionId()),
                fragment.currentProfile).show();
    }
}
