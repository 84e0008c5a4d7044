/*
 * Routes a ratings map for the best-clans screen by its content. The first single-entry map for
 * the fragment's own clan fills the header, and a later one supplies the header's value change.
 * Any other map is merged into the adapter's ratings and the list is refreshed.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.Arrays;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClanRatings;

final class ClanRatingsLoadHandler implements Action1<Object> {
    final BestClansFragment fragment;

    ClanRatingsLoadHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") Map<Long, ClanRatings> ratingsMap = (Map<Long, ClanRatings>) response;
        // This is the first response for the own clan, since clanRatings is still null.
        if (ratingsMap.size() == 1 && ratingsMap.get(fragment.clanId) != null && fragment.clanRatings == null) {
            fragment.clanRatings = ratingsMap.get(fragment.clanId);
            fragment.bindHeader();
            if (fragment.pendingClanId != null) {
                // With a comparison date, the own clan's ratings at that date are requested before
                // the best-clans list; without one, the list loads directly.
                fragment.loadRatingsAtDate(Arrays.asList(fragment.clanId), fragment.pendingClanId);
            } else {
                fragment.loadBestClans();
            }
        } else if (ratingsMap.size() == 1 && ratingsMap.get(fragment.clanId) != null && fragment.clanRatings != null) {
            fragment.bindHeaderValueDelta(ratingsMap.get(fragment.clanId));
            fragment.loadBestClans();
        } else {
            fragment.adapter.ratingsById.putAll(ratingsMap);
            fragment.updateList();
        }
    }
}
