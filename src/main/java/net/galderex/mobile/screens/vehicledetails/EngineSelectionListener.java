/*
 * Reacts to an engine choice. It records the index, resets the profile with applyProfile(null),
 * applies the chosen engine to the module configuration, retitles the engine view, and refreshes
 * the parameter rows.
 */
package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.DefaultItemSelectionListener;

class EngineSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    EngineSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.engineIndex = position;
        fragment.applyProfile(null);
        fragment.applyModuleConfiguration(fragment.engines, fragment.engines.get(fragment.engineIndex));
        // The title is set after the configuration is applied, so it reads currentProfile as that
        // call left it.
        fragment.setModuleTitle(fragment.engineView,
                R.string.vehicle_engine,
                fragment.currentProfile.getEngine());
        fragment.updateRows();
    }
}
