/*
 * Ignores the value passed in and calls VehicleDetailsFriendsFragment.loadFriendsOrClan, which
 * starts the friends-or-clan loading again.
 */
package net.galderex.mobile.screens.vehicledetails;

import rx.functions.Action1;

final class RetryCallback implements Action1 {
    final VehicleDetailsFriendsFragment fragment;

    RetryCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        VehicleDetailsFriendsFragment.loadFriendsOrClan(fragment);
    }
}
