/*
 * Receives the result of the vehicle list request. A successful response is cast to a List and
 * handed to the fragment's showVehicles.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.List;

import wgn.api.request.RequestListener;

final class VehicleListRequestListener implements RequestListener {
    final EncyclopediaGridFragment fragment;

    VehicleListRequestListener(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onSuccess(Object obj) {
        List responses = (List) obj;
        EncyclopediaGridFragment.showVehicles(this.fragment, responses);
    }

    @Override
    public final void onError(Exception requestException) {
        // A failed request shows its error in the grid's loading layout, as VehicleMapErrorAction
        // does.
        this.fragment.loadingLayout.showException(requestException, true, null);
    }
}
