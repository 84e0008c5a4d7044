/*
 * Holds a vehicle's profiles, parsed once at construction into module id sets, together with the
 * id of that vehicle.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.List;

import wgn.api.wotobject.VehicleProfileItem;

final class ModuleProfileIndex {

    final List<ModuleSet> profiles;
    final long tankId;

    ModuleProfileIndex(long tankId, List<VehicleProfileItem> profileItems) {
        this.tankId = tankId;
        this.profiles = ModuleSet.parseProfiles(profileItems);
    }

}
