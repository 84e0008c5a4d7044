package net.galderex.mobile.screens.ratings;

import java.util.Collections;
import java.util.Map;

import wgn.api.wotobject.RatingsDates;
import rx.functions.Action1;

final class RatingsDatesAction implements Action1<Object> {
    final BestPlayersFragment fragment;

    RatingsDatesAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object o) {
        // Only the first map value is read; an empty map throws.
        RatingsDates ratingsDates = (RatingsDates) ((Map) o).values()
                                                           .iterator()
                                                           .next();
        // Dates change only when there are at least two, the newest for current and the next for
        // the previous ratings. Values are in seconds and multiplied by 1000.
        if (ratingsDates != null && ratingsDates.getDates()
                                                .size() > 1) {
            Collections.sort(ratingsDates.getDates());
            Collections.reverse(ratingsDates.getDates());
            fragment.clanRankFilterId = ratingsDates.getDates()
                                                .get(1) * 1000L;
            fragment.rankFilterId = ratingsDates.getDates()
                                               .get(0) * 1000L;
        }
        // A player's view also loads the player's header and own ratings; every view loads the
        // top list.
        if (fragment.isPlayerView()) {
            BestPlayersFragment.loadAccountInfo(fragment);
            fragment.loadPlayerRatings();
            BestPlayersFragment.loadPreviousPlayerRatings(fragment);
        }
        fragment.loadTopPlayersRatings();
    }
}
