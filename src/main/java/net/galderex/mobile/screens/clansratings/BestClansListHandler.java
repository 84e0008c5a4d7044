/*
 * Receives the available rating types, sorts them, picks the default period and asks the fragment
 * to load clan ratings. An empty list shows an error in the loading view instead.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClansRatingsType;

final class BestClansListHandler implements Action1<Object> {
    final BestClansFragment fragment;

    BestClansListHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") List<ClansRatingsType> types = (List<ClansRatingsType>) response;

        if (!types.isEmpty()) {
            fragment.ratingsTypes = ClansRatingsTypeSorter.sortTypes(types);
            // The default period is chosen on the sorted list, before the ratings load starts.
            ClanRatingPeriodUtils.selectDefaultPeriod(fragment.ratingsTypes);
            fragment.loadClanRatings();
        } else {
            fragment.loadingView.showException(null, true, null);
        }
    }
}
