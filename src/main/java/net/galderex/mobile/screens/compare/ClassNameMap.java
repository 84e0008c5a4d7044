/*
 * Maps five vehicle classes to fixed string keys; the compare adapter uses each one as a class
 * section's key and as that section's key in selectionStates.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;

import wgn.api.wotobject.VehicleClass;

/**
 * Vehicle class to group key map.
 */
final class ClassNameMap extends HashMap<VehicleClass, String> {

    ClassNameMap() {
        put(VehicleClass.ATSPG, "id_atspg");
        put(VehicleClass.HEAVY, "id_heavy");
        put(VehicleClass.LIGHT, "id_light");
        put(VehicleClass.MEDIUM, "id_medium");
        put(VehicleClass.SPG, "id_spg");
    }
}
