/*
 * Fills the encyclopedia once the vehicle map arrives, keyed by vehicle id. It hands the map to
 * both the grid and search adapters, applies the saved filters and keeps the map on the fragment.
 * It then gives both adapters each vehicle's big icon image before setting up the filter button,
 * marking data loaded and updating the compare menu.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class VehicleMapLoadAction implements Action1<Object> {
    final EncyclopediaGridFragment fragment;

    VehicleMapLoadAction(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final void call(Object obj) {
        if (this.fragment.searchMenuItem != null) {
            this.fragment.searchMenuItem.setVisible(true);
        }
        this.fragment.loadingLayout.showContent();
        Map<Long, EncyclopediaVehicleNew> map = (Map) obj;
        this.fragment.adapter.setVehicles(map);
        this.fragment.searchAdapter.setVehicles(map);
        EncyclopediaGridFragment.applySelectedFilters(this.fragment);
        this.fragment.vehiclesById = map;
        Set<Long> vehicleIds = this.fragment.vehiclesById.keySet();
        // Built from the map just stored on the fragment and keyed by each vehicle's own id, so it
        // covers every loaded vehicle.
        Map<Long, String> photos = new HashMap();
        for (Long longValue : vehicleIds) {
            EncyclopediaVehicleNew vehicle = this.fragment.vehiclesById.get(Long.valueOf(longValue.longValue()));
            photos.put(vehicle.getVehicleId(), vehicle.getImages().get("big_icon"));
        }
        this.fragment.adapter.setVehicleNames(photos);
        this.fragment.adapter.notifyDataSetChanged();
        // The filter button receives its own copy of the map.
        EncyclopediaGridFragment.setupFilterButton(this.fragment, new HashMap(map));
        this.fragment.searchAdapter.setVehicleNames(photos);
        EncyclopediaGridFragment.markDataLoaded(this.fragment);
        this.fragment.updateCompareMenu();
    }
}
