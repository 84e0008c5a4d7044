package net.galderex.mobile.screens.vehicledetails;

import java.util.Iterator;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.clan.ClanMember;

/**
 * Merges loaded clan members into the fragment's map, keyed by clan id, then loads the friends' and
 * clan members' accounts.
 */
final class ClanMembersCallback implements Action1<Object> {
    final VehicleDetailsFriendsFragment fragment;

    ClanMembersCallback(VehicleDetailsFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        Map members = (Map) result;
        // Null values are skipped. Members with the same clan id overwrite each other, so the last
        // one iterated stays.
        if (!members.isEmpty()) {
            Iterator iterator = members.values().iterator();

            while(iterator.hasNext()) {
                ClanMember member = (ClanMember) iterator.next();
                if (member != null) {
                    fragment.clanMembers.put(member.getClanId(), member);
                }
            }
        }

        VehicleDetailsFriendsFragment.loadAllAccounts(fragment);
    }
}
