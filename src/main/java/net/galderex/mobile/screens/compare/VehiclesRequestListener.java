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
        Map statisticsMap = (Map) result;
        CompareVehicleAdapter adapter = this.fragment.vehiclesAdapter;
        // Each account's statistics list is looked up by its account id; an id absent from the map
        // gives null.
        adapter.statisticsFirst = (List) statisticsMap.get(adapter.accountIdFirst);
        adapter.statisticsSecond = (List) statisticsMap.get(adapter.accountIdSecond);
        CompareVehicleFragment.access$6100(this.fragment);
    }

    @Override // wgn.api.request.RequestListener
    public final void onError(Exception e) {
        this.fragment.dataLoader.stopLoading();
        // A cancelled load reports no error; otherwise the error is posted to run on the
        // fragment's handler.
        if (!this.fragment.dataLoader.isCancelled()) {
            this.fragment.postRunnable(new ErrorRunnable(this, e));
        }
    }
}
