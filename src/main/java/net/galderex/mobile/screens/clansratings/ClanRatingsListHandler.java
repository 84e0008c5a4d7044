/*
 * Receives the rating types for the clan ratings screen, sorts them, selects the default period
 * and loads the ratings. An empty list shows an error in the loading view.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClansRatingsType;

final class ClanRatingsListHandler implements Action1<Object> {
    final ClanRatingsFragment fragment;

    ClanRatingsListHandler(ClanRatingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") List<ClansRatingsType> types = (List<ClansRatingsType>) response;

        if (!types.isEmpty()) {
            fragment.ratingsTypes = ClansRatingsTypeSorter.sortTypes(types);
            ClanRatingPeriodUtils.selectDefaultPeriod(fragment.ratingsTypes);
            fragment.loadRatings();
        } else {
            fragment.loadingView.showException(null, true, null);
        }
    }
}
