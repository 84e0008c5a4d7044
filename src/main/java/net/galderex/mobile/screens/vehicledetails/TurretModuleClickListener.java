/*
 * On click, shows the module info dialog for the turret of the current profile, anchored to the
 * clicked view. The dialog is paired with the vehicle's module-tree entry for the profile's turret
 * id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class TurretModuleClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    TurretModuleClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's currentProfile and vehicle have to be populated before a click, since
        // this line dereferences both.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getTurret(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getTurretId()),
                fragment.currentProfile).show();
    }
}
