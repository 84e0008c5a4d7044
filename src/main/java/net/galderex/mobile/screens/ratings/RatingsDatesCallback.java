package net.galderex.mobile.screens.ratings;

import java.util.Collections;
import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.RatingsDates;

/**
 * Receives the ratings dates of the period: the newest date filters the current ratings and the one
 * before it the previous ratings used for deltas; then the ratings themselves are requested.
 */
final class RatingsDatesCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingsDatesCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        RatingsDates ratingsDates = (RatingsDates) ((Map) result).values().iterator().next();
        // Filters change only when there are at least two dates, the newest for current and the
        // next for previous.
        if (ratingsDates != null && ratingsDates.getDates().size() > 1) {
            Collections.sort(ratingsDates.getDates());
            Collections.reverse(ratingsDates.getDates());
            fragment.rankFilterId = ratingsDates.getDates().get(0);
            fragment.clanRankFilterId = ratingsDates.getDates().get(1);
        }
        if (fragment.isPlayerView()) {
            BestPlayersFragment.loadAccountInfo(fragment);
            fragment.loadPlayerRatings();
            BestPlayersFragment.loadPreviousPlayerRatings(fragment);
        }
        fragment.loadTopPlayersRatings();
    }
}
