/*
 * Handles the encyclopedia vehicles map for the detail vehicle fragment. It picks the vehicle by
 * the fragment's vehicleId and stores it, then shows its info and loads its big_icon image, with
 * ic_tank_empty as the fallback drawable.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class VehicleImageCallback implements Action1<Object> {
    final CompareDetailVehicleFragment fragment;
    
    VehicleImageCallback(CompareDetailVehicleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        // Skipped when the fragment is no longer added, so a late answer does not touch views that
        // may be gone.
        if (fragment.isAdded()) {
            CompareDetailVehicleFragment target = fragment;
            target.vehicle = (EncyclopediaVehicleNew) ((Map) result).get(target.vehicleId);
            // A vehicle missing from the map leaves the field null and the views unchanged.
            if (fragment.vehicle != null) {
                CompareDetailVehicleFragment.showVehicleInfo(fragment, fragment.vehicle);
                ImageLoader.load(fragment.vehicle.getImages().get("big_icon"), fragment.vehicleIconView, R.drawable.ic_tank_empty);
            }
        }
    }
}
