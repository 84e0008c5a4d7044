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
        // The success payload is cast unchecked to List.
        List list = (List) object;
        ChooseGridFragment.updateVehicles(fragment, list);
    }

    @Override
    public void onError(Exception e) {
        // A failed request shows its error in the loading layout, as VehiclesErrorAction does.
        fragment.loadingLayout.showException(e, true, null);
    }
}
