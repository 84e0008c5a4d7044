/*
 * Handles the list of rating types. An empty list shows an error with no Throwable; otherwise the
 * types are sorted, a period is chosen and ratings loading starts.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClansRatingsType;

final class RatingTypesLoadedAction implements Action1<Object> {
    final ClansRatingsFragment fragment;

    RatingTypesLoadedAction(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        List<ClansRatingsType> typeList = (List) x0;
        if (typeList.isEmpty()) {
            fragment.loadingView.showException(null, true, null);
            return;
        }
        // Sorting comes first because it may cut the list down to the single ALL type, and the
        // period is then picked from that result before loadRatings runs.
        fragment.ratingsTypes = ClansRatingsTypeSorter.sortTypes(typeList);
        ClanRatingPeriodUtils.selectDefaultPeriod(fragment.ratingsTypes);
        fragment.loadRatings();
    }
}
