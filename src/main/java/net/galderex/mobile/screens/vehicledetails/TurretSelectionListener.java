/*
 * Reacts to a turret choice. It records the index, resets the profile with applyProfile(null),
 * applies the chosen turret, titles the turret armor view, copies that name to the mobility and
 * overview views, and refreshes the rows.
 */
package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.DefaultItemSelectionListener;

class TurretSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    TurretSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.turretIndex = position;
        fragment.applyProfile(null);
        fragment.applyModuleConfiguration(fragment.turrets, fragment.turrets.get(fragment.turretIndex));
        fragment.setModuleTitle(fragment.turretArmorView,
                R.string.vehicle_turret,
                fragment.currentProfile.getTurret());
        // Only the armor view is titled from the profile. The other two turret views copy its
        // name, so all three show the same module.
        fragment.turretMobilityView.setModuleName(fragment.turretArmorView.getModuleName());
        fragment.turretOverviewView.setModuleName(fragment.turretArmorView.getModuleName());
        fragment.updateRows();

    }
}
