/*
 * Reacts to a radio choice. It stores the index, resets the profile with applyProfile(null),
 * applies the chosen radio to the module configuration, retitles the radio view, and refreshes the
 * parameter rows.
 */
package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.DefaultItemSelectionListener;

class RadioSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    RadioSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.radioIndex = position;
        fragment.applyProfile(null);
        fragment.applyModuleConfiguration(fragment.radios, fragment.radios.get(fragment.radioIndex));
        // The title comes from currentProfile after the configuration step, so it shows the radio
        // that step left in place.
        fragment.setModuleTitle(fragment.radioView,
                R.string.vehicle_radio,
                fragment.currentProfile.getRadio());
        fragment.updateRows();
    }
}
