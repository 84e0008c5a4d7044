/*
 * Click handler that opens a module info dialog for the fragment's current gun. It passes the
 * clicked view, the gun's entry from the vehicle's module tree (looked up by the profile's gun id)
 * and the current profile.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.View;

import net.galderex.mobile.util.ModuleInfoDialog;

final class ModuleInfoClickListener implements View.OnClickListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    ModuleInfoClickListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ModuleInfoDialog.createModuleInfoDialog(this.fragment.getActivity(), view, this.fragment.currentProfile.getGun(),
                this.fragment.vehicle.getModulesTreeInfo().get(
                    Long.valueOf(this.fragment.currentProfile.getModules().getGunId())),
                this.fragment.currentProfile).show();
    }
}
