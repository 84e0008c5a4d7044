/*
 * Reacts to a suspension choice. It records the index, resets the profile with applyProfile(null),
 * applies the chosen suspension to the module configuration, retitles the suspension view, and
 * refreshes the parameter rows.
 */
package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.DefaultItemSelectionListener;

class SuspensionSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    SuspensionSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.suspensionIndex = position;
        fragment.applyProfile(null);
        // The position must be a valid index into suspensions. The list entry, not the position,
        // is what gets applied.
        fragment.applyModuleConfiguration(fragment.suspensions, fragment.suspensions.get(fragment.suspensionIndex));
        fragment.setModuleTitle(fragment.suspensionView,
                R.string.vehicle_suspension,
                fragment.currentProfile.getSuspension());
        fragment.updateRows();
    }
}
