/*
 * Receives the loaded accounts keyed by id and stores their non-null values on the fragment. It
 * then starts loading vehicle statistics for the list given at construction, or shows the error
 * view when nothing came back.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

final class ClanLoadCallback implements Action1<Object> {
    final VehicleDetailsFriendsFragment fragment;
    final List list;

    ClanLoadCallback(VehicleDetailsFriendsFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void call(Object result) {
        Map accountsById = (Map) result;
        if (!accountsById.isEmpty()) {
            fragment.accounts = new ArrayList(accountsById.values());
            // Drops every null value so that later code over fragment.accounts sees only real
            // accounts.
            fragment.accounts.removeAll(Collections.singleton(null));
            VehicleDetailsFriendsFragment.loadVehicleStatistics(fragment, list);
        } else {
            // An empty result shows the error view with no Throwable attached.
            fragment.loadingLayout.showException(null, true, null);
        }
    }
}
