/*
 * On click, shows a module info dialog anchored to the clicked view. The dialog gets the current
 * profile's turret and the vehicle's module-tree entry found by that profile's turret id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class TurretDetailsClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    TurretDetailsClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both currentProfile and vehicle are read without null checks, so they must be set before
        // the view can be clicked.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getTurret(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getTurretId()),
                fragment.currentProfile).show();
    }
}
