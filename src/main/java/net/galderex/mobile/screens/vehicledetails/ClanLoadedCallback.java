/*
 * After a clan lookup, replaces the fragment's clanAccountIds with the member ids of the clan
 * matching clanId. It then continues loading friends or clan, whether or not the clan was found.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class ClanLoadedCallback implements Action1<Object> {
    final VehicleDetailsFriendsFragment fragment;
    final Long clanId;

    ClanLoadedCallback(VehicleDetailsFriendsFragment fragment, Long clanId) {
        this.fragment = fragment;
        this.clanId = clanId;
    }

    @Override
    public final void call(Object result) {
        Map clansById = (Map) result;
        Clan clan = (Clan) clansById.get(clanId);
        // A missing clan leaves the previous clanAccountIds untouched.
        if (clan != null) {
            // Clearing first keeps ids from an earlier clan from mixing with this one.
            fragment.clanAccountIds.clear();
            fragment.clanAccountIds.addAll(new ArrayList(clan.getMembers().keySet()));
        }

        VehicleDetailsFriendsFragment.loadFriendsOrClan(fragment);
    }
}
