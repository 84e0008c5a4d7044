/*
 * Picks the profiles to compare against a reference vehicle profile for one parameter, using the
 * vehicle map to look up each profile's vehicle by tank id.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public final class VehicleProfileFilter {
    public static ArrayList<EncyclopediaVehicleProfile> filterProfiles(List<EncyclopediaVehicleProfile> profiles, EncyclopediaVehicleProfile vehicleProfile, VehicleParameter parameter, Map<Long, EncyclopediaVehicleNew> vehicleSpecification) {
        ArrayList<EncyclopediaVehicleProfile> filteredList = new ArrayList();
        EncyclopediaVehicleNew vehicle = null;
        if (vehicleProfile != null) {
            vehicle = vehicleSpecification.get(vehicleProfile.getTankId());
        }
        // With no reference profile, or no vehicle for it in the map, the result is empty.
        if (vehicle != null) {
            for (EncyclopediaVehicleProfile profile : profiles) {
                if (profile != null) {
                    EncyclopediaVehicleNew currentVehicle = vehicleSpecification.get(profile.getTankId());
                    // For PRICE, only vehicles with the same premium and gift flags as the
                    // reference are kept. Any other parameter keeps every non-null profile.
                    if (parameter == VehicleParameter.PRICE) {
                        if (currentVehicle.isPremium() == vehicle.isPremium() && currentVehicle.isGift() == vehicle.isGift()) {
                            filteredList.add(profile);
                        }
                    } else {
                        filteredList.add(profile);
                    }
                }
            }
        }
        return filteredList;
    }
}
