/*
 * Handles a map of clans keyed by id for the best-clans screen. On the first response for a screen
 * opened around one clan, it stores that clan and asks for its ratings. Otherwise it merges a page
 * of clans into the adapter and updates the loading footer. It then either requests ratings at the
 * pending date for that page or refreshes the list.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class BestClansClanMapHandler implements Action1<Object> {
    final BestClansFragment fragment;

    BestClansClanMapHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") Map<Long, Clan> clansResponse = (Map<Long, Clan>) response;
        // Only the first response after opening with a clan id takes this branch; once clan is
        // set, later pages go to the else branch.
        if (fragment.clanId > 0 && fragment.clan == null) {
            fragment.clan = clansResponse.get(fragment.clanId);
            fragment.loadRatingsAtDate(Arrays.asList(fragment.clanId), null);
        } else {
            fragment.adapter.clansById.putAll(clansResponse);
            // When every id in clanIds has a clan, no pages remain, so the footer is removed
            // rather than hidden.
            if (fragment.adapter.clansById.size() >= fragment.clanIds.size()) {
                fragment.listView.removeFooterView(fragment.footerLoading);
            } else {
                fragment.footerLoading.setVisibility(View.GONE);
            }
            if (fragment.pendingClanId != null) {
                fragment.loadRatingsAtDate(new ArrayList<Long>(clansResponse.keySet()), fragment.pendingClanId);
            } else {
                fragment.updateList();
            }
        }
    }
}
