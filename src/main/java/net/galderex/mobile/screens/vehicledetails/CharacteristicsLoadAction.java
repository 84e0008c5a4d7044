/*
 * Finishes loading the characteristics screen. It calls the fragment's five complete steps, then
 * gathers guns, turrets, engines, suspensions and radios into the compatibility checker's single
 * module list. Next it shows the content and picks the TOP or BASIC configuration. It applies that
 * configuration only after the lists are combined.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

import wgn.api.wotobject.encyclopedia.VehicleModule;

final class CharacteristicsLoadAction implements Action0 {
    final VehicleDetailsCharacteristicsFragment fragment;

    CharacteristicsLoadAction(VehicleDetailsCharacteristicsFragment vehicleDetailsCharacteristicsFragment) {
        fragment = vehicleDetailsCharacteristicsFragment;
    }

    @Override
    public final void call() {
        fragment.completeGuns();
        fragment.completeTurrets();
        fragment.completeEngines();
        fragment.completeSuspensions();
        fragment.completeRadios();

        ModuleCompatibilityChecker modulecompatibilitychecker = fragment.compatibilityChecker;
        List alist[] = (new List[]{
                fragment.guns, fragment.turrets, fragment.engines,
                fragment.suspensions, fragment.radios
        });
        // A fresh list replaces any earlier one, so running this again does not duplicate modules.
        modulecompatibilitychecker.modules = new ArrayList();
        // The bound 5 matches the five lists in alist.
        for (int i = 0; i < 5; i++) {
            List list = alist[i];
            modulecompatibilitychecker.modules.addAll(list);
        }

        fragment.loadingLayout.showContent();
        // The max profile gives TOP; any other profile, or none, gives BASIC.
        if (fragment.currentProfile != null)
            fragment.configurationType = fragment.currentProfile == fragment.maxProfile
                    ? VehicleModule.ConfigurationType.TOP : VehicleModule.ConfigurationType.BASIC;
        else
            fragment.configurationType = VehicleModule.ConfigurationType.BASIC;
        // Applied last, once the module lists are complete.
        fragment.applyConfiguration(fragment.configurationType);
    }
}
