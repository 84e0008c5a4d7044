package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

import wgn.api.wotobject.encyclopedia.VehicleModule;

/**
 * Runs after characteristics load: builds the module lists, feeds them all to the compatibility
 * checker, then chooses and applies a configuration type.
 */
final class CharacteristicsLoadAction implements Action0 {
    final VehicleDetailsCharacteristicsFragment fragment;

    CharacteristicsLoadAction(VehicleDetailsCharacteristicsFragment vehicleDetailsCharacteristicsFragment) {
        fragment = vehicleDetailsCharacteristicsFragment;
    }

    @Override
    public final void call() {
        VehicleDetailsCharacteristicsFragment.initGuns(fragment);
        VehicleDetailsCharacteristicsFragment.initTurrets(fragment);
        VehicleDetailsCharacteristicsFragment.initEngines(fragment);
        VehicleDetailsCharacteristicsFragment.initSuspensions(fragment);
        VehicleDetailsCharacteristicsFragment.initRadios(fragment);

        ModuleCompatibilityChecker modulecompatibilitychecker = fragment.compatibilityChecker;
        // The order is gun, turret, engine, suspension, radio; the loop below adds all five lists,
        // so adding a kind means changing the count as well.
        List alist[] = (new List[]{
                fragment.gunModules, fragment.turretModules, fragment.engineModules,
                fragment.suspensionModules, fragment.radioModules
        });
        // A fresh list replaces the old one, so repeated calls do not add the modules twice.
        modulecompatibilitychecker.modules = new ArrayList();
        for (int i = 0; i < 5; i++) {
            List list = alist[i];
            modulecompatibilitychecker.modules.addAll(list);
        }

        fragment.loadingLayout.showContent();
        // Without a profile the configuration is BASIC; an existing module selection overrides
        // both to MIDDLE.
        if (fragment.vehicleProfile != null)
            fragment.configurationType = VehicleDetailsCharacteristicsFragment.isTopConfiguration(fragment.vehicleProfile)
                    ? VehicleModule.ConfigurationType.TOP : VehicleModule.ConfigurationType.BASIC;
        else
            fragment.configurationType = VehicleModule.ConfigurationType.BASIC;
        if (fragment.selectedModules != null)
            fragment.configurationType = VehicleModule.ConfigurationType.MIDDLE;
        if (fragment.restoreSelection)
            fragment.applySelection(null, null);
        // Applied last, after the selection has been restored.
        VehicleDetailsCharacteristicsFragment.applyConfigurationType(fragment, fragment.configurationType);
    }
}
