/*
 * Rx predicate that lets a ModuleSet through only when its ids include the id of the module given
 * at construction.
 */
package net.galderex.mobile.screens.vehicledetails;

import wgn.api.wotobject.encyclopedia.VehicleModule;

final class ContainsModuleFilter implements rx.functions.Func1 {

    final ModuleCompatibilityChecker owner;
    final VehicleModule module;

    ContainsModuleFilter(ModuleCompatibilityChecker moduleCompatibilityChecker, VehicleModule vehicleModule) {
        this.owner = moduleCompatibilityChecker;
        this.module = vehicleModule;
    }

    @Override
    public final Object call(Object moduleSet) {
        // Returns the contains result boxed as a Boolean, as Func1 expects. An argument that is
        // not a ModuleSet throws ClassCastException.
        Object o = ((ModuleSet) moduleSet).moduleIds.contains(this.module.getModuleId());
        return o;
    }
}
