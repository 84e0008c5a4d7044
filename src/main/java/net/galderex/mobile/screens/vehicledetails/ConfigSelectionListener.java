/*
 * Reacts to a choice in the configuration-module list. It stores the index, clears the previous
 * selection, marks the chosen module, binds it into the module view, and recomputes the
 * characteristics.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.util.DefaultItemSelectionListener;

class ConfigSelectionListener extends DefaultItemSelectionListener {

    final VehicleDetailsCharacteristicsFragment fragment;

    ConfigSelectionListener(VehicleDetailsCharacteristicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // The index is stored first because the next steps read the module through it. The
        // position must lie within configModules, or get throws.
        fragment.configModuleIndex = position;
        VehicleDetailsCharacteristicsFragment.clearSelection(fragment);
        fragment.selectModule(fragment.configModules, fragment.configModules.get(fragment.configModuleIndex));
        VehicleDetailsCharacteristicsFragment.bindModule(fragment, fragment.configModuleView,
                fragment.configModules.get(fragment.configModuleIndex));
        fragment.updateCharacteristics();
    }
}
