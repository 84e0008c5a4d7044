/*
 * Common view of a vehicle: id, class, nation, tier and name, which every VehicleSorter comparator
 * reads.
 */
package net.galderex.mobile.screens.profile.vehicles;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

public interface VehicleItem {
    Long getVehicleId();

    VehicleClass getVehicleClass();

    VehicleNation getNation();

    Integer getTier();

    String getName();
}
