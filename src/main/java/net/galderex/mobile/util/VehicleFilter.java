/*
 * Finds the vehicles in a map that share the vehicle class and tier of the one with the given id;
 * the source vehicle itself matches and is included.
 */
package net.galderex.mobile.util;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class VehicleFilter {

    public static ArrayList<EncyclopediaVehicleNew> findSimilarVehicles(
            Map<Long, EncyclopediaVehicleNew> vehicles, long id) {
        EncyclopediaVehicleNew source = vehicles.get(id);
        ArrayList<EncyclopediaVehicleNew> result = new ArrayList<>();
        for (Long curId : vehicles.keySet()) {
            try {
                // Tiers are compared as int values, while vehicle classes are compared with ==.
                if (vehicles.get(curId).getVehicleClass() == source.getVehicleClass()
                        && vehicles.get(curId).getTier().intValue() == source
                        .getTier().intValue()) {
                    result.add(vehicles.get(curId));
                }
            } catch (NullPointerException err) {
                Timber.e(err);
            }
        }
        return result;
    }
}
