/*
 * Success callback for the clan data request: it picks this fragment's clan from a map keyed by
 * clan id, refreshes the rating only when the clan is found, then updates private data and ends
 * refreshing.
 */
package net.galderex.mobile.screens.clan;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2Clan;

final class ClanLoadAction implements Action1<Object> {

    final ClanSummaryFragment2 fragment;

    ClanLoadAction(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void call(final Object responseObject) {

        final Map<Long, GM2Clan> gmClans = (Map<Long, GM2Clan>) responseObject;
        // If the map has no entry for clanId, gm2Clan becomes null and the rating update below is
        // skipped.
        fragment.gm2Clan = gmClans.get(fragment.clanId);

        if (fragment.gm2Clan != null) {
            fragment.updateEloRating(ClanTab.X);
        }
        fragment.updatePrivateData();

        fragment.stopRefreshing();
    }
}
