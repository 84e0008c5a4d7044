package net.galderex.mobile.screens.ratings;

import java.util.ArrayList;
import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.Clan;

/**
 * Handles the clan lookup result: a map keyed by clan id, read with the fragment's current clanId.
 */
final class ClanLoadedCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    ClanLoadedCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Clan clan = (Clan) ((Map) result).get(fragment.clanId);
        // A missing clan leaves clanLoaded and the member list untouched, but the view is still
        // refreshed below.
        if (clan != null) {
            fragment.clanLoaded = true;
            // Member ids are appended, not replaced, so a repeated load adds duplicates unless the
            // list was cleared first.
            fragment.clanMemberIds.addAll(new ArrayList<>(clan.getMembers().keySet()));
            BestPlayersFragment.applyClan(fragment, clan);
        }
        fragment.updateClanMembers();
    }
}
