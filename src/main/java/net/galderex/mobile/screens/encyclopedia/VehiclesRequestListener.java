package net.galderex.mobile.screens.encyclopedia;

import java.util.List;

import wgn.api.request.RequestListener;

final class VehiclesRequestListener implements RequestListener {
    final ChooseGridFragment fragment;

    VehiclesRequestListener(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        // The success payload is cast unchecked to List. onError does nothing, so failures produce
        // no visible change.
        List list = (List) object;
        ChooseGridFragment.updateVehicles(fragment, list);
    }

    @Override
    public void onError(Exception e) { }
}
