/*
 * Receives the vehicle-by-id map for the frags screen, copies it into both the fragment and its
 * adapter, and rebuilds the adapter's rows.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Map;

final class FragsDataSubscriber implements rx.functions.Action1<Object> {
    final VehicleFragsFragment fragment;

    FragsDataSubscriber(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        // Each success and error callback of the frags screen increments loadState, so it counts
        // finished requests.
        this.fragment.loadState++;
        Map vehiclesById = (Map) t;
        VehicleFragsFragment.showContentWhenLoaded(this.fragment);
        this.fragment.vehiclesById.clear();
        this.fragment.vehiclesById.putAll(vehiclesById);
        VehicleFragsAdapter adapter = this.fragment.adapter;
        adapter.vehiclesById.clear();
        if (vehiclesById != null) {
            adapter.vehiclesById.putAll(vehiclesById);
        }
        // Rows are rebuilt only after the adapter's map has been replaced, and
        // notifyDataSetChanged then redraws the list.
        adapter.rebuildItems();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
