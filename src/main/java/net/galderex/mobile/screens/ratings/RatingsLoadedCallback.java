package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingsType;

/**
 * Handles the account ratings map, keyed by accountId, and picks the container for the fragment's
 * current ratings type.
 */
final class RatingsLoadedCallback implements Action1<Object> {
    private final RatingsType type;
    private final BestPlayersFragment fragment;

    RatingsLoadedCallback(BestPlayersFragment fragment, RatingsType type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void call(Object result) {
        AccountRatings ratings = (AccountRatings) ((Map) result).get(fragment.accountId);
        // The container is read for the screen's rank field; without one the type's battle
        // threshold is what is left to play.
        if (ratings != null && ratings.getRatingContainers().get(fragment.rankField.getJsonKey()) != null) {
            fragment.overallRating = ratings.getRatingContainers().get(fragment.rankField.getJsonKey());
            fragment.ratedPlayersCount = ratings.getBattlesToPlay() != null ? ratings.getBattlesToPlay() : 0;
        } else {
            // No rating for this type yet: fall back to the type's battle threshold
            fragment.overallRating = null;
            fragment.ratedPlayersCount = type.getThreshold();
        }
        // The header is redrawn once the list it belongs to is complete.
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
