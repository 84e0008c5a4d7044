/*
 * Rx success callback that delivers the loaded vehicle map to the fragment's adapter, ends the
 * loading state and then refreshes the empty view.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import rx.functions.Action1;

final class DataAction implements Action1<Object> {
    final CompareVehicleFragment fragment;

    DataAction(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // rx.functions.Action1
    public final void call(Object map) {
        // Unchecked cast; a non-Map value throws ClassCastException here.
        Map vehicles = (Map) map;
        this.fragment.vehiclesAdapter.setVehicles(vehicles);
        this.fragment.dataLoader.finishLoading();
        CompareVehicleFragment fragment = this.fragment;
        // Runs after setVehicles, so the empty check reflects the new data.
        CompareVehicleFragment.applyEmptyState(fragment, this.fragment.vehiclesAdapter.createEmptyView().isEmpty());
    }
}
