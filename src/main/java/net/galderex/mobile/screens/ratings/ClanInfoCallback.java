package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.Clan;

/**
 * Shows the viewed player's clan in the header and keeps its member ids for the clan group; the
 * group data is requested again once the overall list is there.
 */
final class ClanInfoCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    ClanInfoCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Clan clan = (Clan) ((Map) result).get(fragment.clanIdFilterValue);
        if (clan != null) {
            BestPlayersFragment.showClanInfo(fragment, clan);
            if (clan.getMembers() != null) {
                fragment.clanIds = new ArrayList<Long>(clan.getMembers().keySet());
                fragment.hasClan = !fragment.clanIds.isEmpty();
            }
            if (fragment.overallLoaded) {
                BestPlayersFragment.loadGroupsData(fragment);
            }
        }
    }
}
