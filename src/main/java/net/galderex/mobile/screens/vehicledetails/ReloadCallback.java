/*
 * Ignores the emitted value and starts loading again through
 * VehicleDetailsFriendsFragment.loadFriendsOrClan.
 */
package net.galderex.mobile.screens.vehicledetails;

import rx.functions.Action1;

final class ReloadCallback implements Action1 {
    final VehicleDetailsFriendsFragment fragment;

    ReloadCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        VehicleDetailsFriendsFragment.loadFriendsOrClan(fragment);
    }
}
