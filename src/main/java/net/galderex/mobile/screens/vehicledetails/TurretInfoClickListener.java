/*
 * On click, opens a module info dialog at the clicked view. The dialog gets the turret from the
 * current profile and the vehicle's module-tree entry for that profile's turret id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class TurretInfoClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    TurretInfoClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A click before currentProfile or vehicle is set throws, because both are dereferenced.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getTurret(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getTurretId()),
                fragment.currentProfile).show();
    }
}
