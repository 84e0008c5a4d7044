/*
 * Callback for the loaded vehicle map. It narrows the map to vehicles similar to the fragment's
 * vehicleId, picks the fragment's own vehicle from them, binds it to the views, and only then
 * starts profile loading.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Map;

import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.VehicleFilter;

final class ProfilesLoadedAction implements rx.functions.Action1<Object> {

    final VehicleDetailsCharacteristicsFragment fragment;

    ProfilesLoadedAction(VehicleDetailsCharacteristicsFragment fragmentComp) {
        this.fragment = fragmentComp;
    }

    @Override
    public final void call(Object observable) {
        Map result = (Map) observable;
        this.fragment.vehicles = VehicleFilter.findSimilarVehicles(result, this.fragment.vehicleId);
        this.fragment.vehicle = ItemFinder.findVehicleNew(this.fragment.vehicles, this.fragment.vehicleId);
        this.fragment.bindVehicle();
        this.fragment.loadProfiles();
    }
}
