/*
 * On receipt of the vehicle map, it shows the grid content, gives the same map to both adapters
 * and stores it on the fragment. It then builds a map from vehicle id to each vehicle's "big_icon"
 * image entry and passes it to both adapters. The selection adapter is refreshed and filters
 * reapplied before the compare adapter refreshes.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class VehiclesLoadedAction implements rx.functions.Action1<Object> {
    final ChooseGridFragment fragment;

    VehiclesLoadedAction(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) {
        fragment.loadingLayout.showContent();

        @SuppressWarnings("unchecked")
        Map<Long, EncyclopediaVehicleNew> map = (Map<Long, EncyclopediaVehicleNew>) baseObj;
        fragment.selectionAdapter.setVehicles(map);
        fragment.compareAdapter.setVehicles(map);
        fragment.vehiclesById = map;

        Set<Long> vehicleIds = fragment.vehiclesById.keySet();

        Map<Long, String> vehicleNames = new HashMap<Long, String>();
        for (Long vehicleId : vehicleIds) {
            EncyclopediaVehicleNew vehicle = fragment.vehiclesById.get(vehicleId);
            // The key comes from the vehicle itself, not from the map key, and the value is the
            // image entry, even though it goes to setVehicleNames.
            vehicleNames.put(vehicle.getVehicleId(), vehicle.getImages().get("big_icon"));
        }
        fragment.selectionAdapter.setVehicleNames(vehicleNames);
        fragment.selectionAdapter.notifyDataSetChanged();
        ChooseGridFragment.applyFilters(fragment);

        fragment.compareAdapter.setVehicleNames(vehicleNames);
        fragment.compareAdapter.notifyDataSetChanged();
    }
}
