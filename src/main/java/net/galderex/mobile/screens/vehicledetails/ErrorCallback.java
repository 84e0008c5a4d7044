/*
 * Casts the failure passed by a subscription to Throwable and shows it in the fragment's loading
 * layout as an error. Any argument that is not a Throwable fails the cast.
 */
package net.galderex.mobile.screens.vehicledetails;

import rx.functions.Action1;

final class ErrorCallback implements Action1 {
    final VehicleDetailsFriendsFragment fragment;

    ErrorCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        Throwable error = (Throwable) result;
        fragment.loadingLayout.showException(error, true, null);
    }
}
