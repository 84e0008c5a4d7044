/*
 * Handles the map of clan members keyed by account id that a lookup returns. If the fragment's own
 * account is in it, the member is stored under its clan id and that clan's members are loaded
 * next; otherwise loading goes straight on to friends or clan.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.clan.ClanMember;

final class AccountMemberCallback implements Action1<Object> {
    final VehicleDetailsFriendsFragment fragment;

    AccountMemberCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        Map members = (Map) result;
        // An empty map or a null entry for accountId takes the else branch, so no clan lookup
        // starts.
        if (!members.isEmpty() && members.get(fragment.accountId) != null) {
            ClanMember member = (ClanMember) members.get(fragment.accountId);
            fragment.clanMembers.put(member.getClanId(), member);
            VehicleDetailsFriendsFragment.loadClanMembers(fragment, member.getClanId());
        } else {
            VehicleDetailsFriendsFragment.loadFriendsOrClan(fragment);
        }
    }
}
