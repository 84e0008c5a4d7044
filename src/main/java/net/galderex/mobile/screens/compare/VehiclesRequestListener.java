/*
 * Request listener for the statistics request. On success it puts each account's statistics list
 * into the adapter and continues with loading the vehicles. On failure it marks the loader as
 * failed and, only when no data exists yet, posts an ErrorRunnable through the fragment.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;
import java.util.Map;

import wgn.api.request.RequestListener;

final class VehiclesRequestListener implements RequestListener {
    final CompareVehicleFragment fragment;

    VehiclesRequestListener(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // wgn.api.request.RequestListener
    public final void onSuccess(Object result) {
        // The result is a map keyed by account id; an id that is missing leaves the matching list
        // null.
        Map statisticsMap = (Map) result;
        VehicleCompareAdapter adapter = this.fragment.vehiclesAdapter;
        // The first account's list goes to statistics and the second account's list goes to
        // referenceStatistics.
        adapter.statistics = (List) statisticsMap.get(adapter.firstAccountId);
        adapter.referenceStatistics = (List) statisticsMap.get(adapter.secondAccountId);
        // Loading the vehicles comes after both lists are set, so that step can read them.
        CompareVehicleFragment.loadVehicles(this.fragment);
    }

    @Override // wgn.api.request.RequestListener
    public final void onError(Exception e) {
        this.fragment.dataLoader.failLoading();
        if (!this.fragment.dataLoader.hasData()) {
            // Hands the error to fragment.postRunnable instead of calling showLoadError directly,
            // as ErrorAction does.
            this.fragment.postRunnable(new ErrorRunnable(this, e));
        }
    }
}
