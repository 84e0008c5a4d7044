/*
 * Stores one loaded page of ratings on the fragment under the rank field of its first entry, then
 * calls onRankFieldsLoaded.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClanRatings;

final class RatingPageLoadedAction implements Action1<Object> {
    final ClansRatingsFragment fragment;

    RatingPageLoadedAction(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        ClansRatingsFragment clansRatingsFragment = fragment;
        // The count rises even for a null or empty page, which is then not stored, so each
        // finished request is counted once.
        clansRatingsFragment.loadedCount++;
        List<ClanRatings> cr = (List) x0;
        if (cr != null && !cr.isEmpty()) {
            fragment.ratingsByField.put(cr.get(0).getRatingRankField(), cr);
        }
        fragment.onRankFieldsLoaded();
    }
}
