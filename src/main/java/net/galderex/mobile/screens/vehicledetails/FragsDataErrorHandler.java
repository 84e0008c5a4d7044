/*
 * Error callback for the vehicle data request of the frags screen; it counts the request in
 * loadState, then shows the error with the fragment as listener.
 */
package net.galderex.mobile.screens.vehicledetails;

final class FragsDataErrorHandler implements rx.functions.Action1 {
    final VehicleFragsFragment fragment;

    FragsDataErrorHandler(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Throwable error = (Throwable) t;
        this.fragment.loadState++;
        this.fragment.loadingLayout.showException(error, true, this.fragment);
    }
}
