package net.galderex.mobile.screens.vehicledetails;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.DefaultItemSelectionListener;

/**
 * Handles a turret pick from the list of turrets the fragment holds.
 */
class TurretSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    TurretSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Stored before the lookup, which reads the index back; position must be within turrets.
        fragment.turretIndex = position;
        VehicleDetailsCharacteristicsFragment.clearSelection(fragment);
        fragment.selectModule(fragment.turrets, fragment.turrets.get(fragment.turretIndex));
        // The profile's turret is bound here, so selectModule must already have updated the
        // profile.
        VehicleDetailsCharacteristicsFragment.bindModuleItem(fragment, fragment.turretView,
                R.string.vehicle_turret,
                fragment.vehicleProfile.getTurret());
        // Both turret name labels copy the name just bound, so they match the turret view.
        fragment.firstTurretNameView.setModuleName(fragment.turretView.getModuleName());
        fragment.secondTurretNameView.setModuleName(fragment.turretView.getModuleName());
        // Recalculation comes last, after selection and binding.
        fragment.updateCharacteristics();

    }
}
