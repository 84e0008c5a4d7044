package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.Clan;

/**
 * Handles the clan lookup result: a map keyed by clan id, read with the viewed player's clan id.
 */
final class ClanLoadedCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    ClanLoadedCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Clan clan = (Clan) ((Map) result).get(fragment.clanIdFilterValue);
        // A missing clan leaves the clan group unavailable.
        if (clan != null) {
            fragment.hasClan = true;
            fragment.clanIds = new ArrayList<>(clan.getMembers().keySet());
            BestPlayersFragment.showClanInfo(fragment, clan);
            // The group data needs the overall list too; without it the top list callback asks
            // for the group data later.
            if (fragment.overallLoaded) {
                BestPlayersFragment.loadGroupsData(fragment);
            }
        }
    }
}
