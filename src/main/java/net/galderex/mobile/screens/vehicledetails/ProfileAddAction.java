/*
 * Rx callback that takes a map of loaded profiles keyed by vehicle id. It appends the value found
 * under the compatibility checker's tankId to the fragment's profile list, or null when that key
 * is absent. It needs compatibilityChecker to be set first.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

final class ProfileAddAction implements rx.functions.Action1 {

    final VehicleDetailsCharacteristicsFragment fragment;

    ProfileAddAction(VehicleDetailsCharacteristicsFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void call(Object object1) {
        Map result = (Map) object1;
        this.fragment.profiles.add((EncyclopediaVehicleProfile) result.get(Long.valueOf(this.fragment.compatibilityChecker.tankId)));
    }
}
