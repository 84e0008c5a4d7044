package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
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
        // The container is read from fragment.ratingsType, while the fallback threshold comes from
        // the type given to the constructor; the two can differ.
        if (ratings != null && ratings.getRatingContainers().get(fragment.ratingsType.getJsonKey()) != null) {
            fragment.ratingContainer = (RatingContainer) ratings.getRatingContainers().get(fragment.ratingsType.getJsonKey());
            fragment.battlesToPlay = ratings.getBattlesToPlay();
        } else {
            // No rating for this type yet: fall back to the type's battle threshold
            fragment.ratingContainer = null;
            fragment.battlesToPlay = type.getThreshold();
        }
        // The container can only be applied once the header exists; otherwise the generic view
        // update runs instead.
        if (fragment.ratingContainer == null || fragment.header == null) {
            fragment.updateRatingsView();
        } else {
            BestPlayersFragment.applyRatingContainer(fragment);
        }
    }
}
