/*
 * On click, shows a module info dialog anchored to the clicked view. The dialog gets the current
 * profile's radio and the vehicle's module-tree entry found by that profile's radio id.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

class RadioInfoClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    RadioInfoClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        // Both currentProfile and vehicle must be non-null when this runs, because both are
        // dereferenced here.
        ModuleInfoDialog.createModuleInfoDialog(fragment.getActivity(),
                v, fragment.currentProfile.getRadio(),
                fragment.vehicle.getModulesTreeInfo().get(fragment.currentProfile.getModules().getRadioId()),
                fragment.currentProfile).show();
    }
}
