/*
 * Ignores the emitted value and only calls the fragment's updateListState with whatever items it
 * already has.
 */
package net.galderex.mobile.screens.vehicledetails;

import rx.functions.Action1;

final class RefreshCallback implements Action1 {
    final VehicleDetailsFriendsFragment fragment;

    RefreshCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        fragment.updateListState();
    }
}
