package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.util.DefaultItemSelectionListener;

import ru.fennevex.mobile.R;

/**
 * Applies the gun picked in the options dialog: the profile matching the new module set becomes
 * current and the rows are recalculated.
 */
class GunSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    GunSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // position must be within guns.
        fragment.gunIndex = position;
        fragment.applyProfile(null);
        fragment.applyModuleConfiguration(fragment.guns, fragment.guns.get(fragment.gunIndex));
        // The gun is read from the current profile, so applyModuleConfiguration must leave
        // currentProfile non-null.
        fragment.setModuleTitle(fragment.gunView,
                R.string.vehicle_gun,
                fragment.currentProfile.getGun());
        // The rows are recalculated last, once the profile and title match the new gun.
        fragment.updateRows();
    }
}
