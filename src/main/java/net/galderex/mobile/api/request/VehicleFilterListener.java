/*
 * Passes errors straight through and filters each success result with
 * VehicleListBuilder.filterVehicles, so the wrapped listener gets only vehicles with a nation,
 * class and tier 1 to 10.
 */
package net.galderex.mobile.api.request;

import wgn.api.request.RequestListener;

final class VehicleFilterListener implements RequestListener {

    final RequestListener listener;

    VehicleFilterListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(Exception e) {
        listener.onError(e);
    }

    @Override
    public final void onSuccess(Object result) {
        listener.onSuccess(VehicleListBuilder.filterVehicles(result));
    }

}
