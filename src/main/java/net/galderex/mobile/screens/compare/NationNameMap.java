/*
 * Maps six vehicle nations to fixed string keys; the compare adapter's sortBy uses each one as a
 * nation section's key and as that section's key in selectionStates.
 */
package net.galderex.mobile.screens.compare;

import java.util.HashMap;

import wgn.api.wotobject.VehicleNation;

/**
 * Nation to group key map.
 */
final class NationNameMap extends HashMap<VehicleNation, String> {

    NationNameMap() {
        put(VehicleNation.CHINA, "id_chine");
        put(VehicleNation.FRANCE, "id_france");
        put(VehicleNation.GERMANY, "id_germany");
        put(VehicleNation.UK, "id_uk");
        put(VehicleNation.USA, "id_usa");
        put(VehicleNation.USSR, "id_ussr");
    }
}
