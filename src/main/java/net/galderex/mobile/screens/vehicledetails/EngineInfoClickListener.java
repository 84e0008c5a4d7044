/*
 * On click, shows a module info dialog anchored to the clicked view. The dialog gets the current
 * profile's engine and the vehicle's module-tree entry found by that profile's engine id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class EngineInfoClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    EngineInfoClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both currentProfile and vehicle are dereferenced, so they must be set before any click.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getEngine(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getEngineId()),
                fragment.currentProfile).show();
    }
}
