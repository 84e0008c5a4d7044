package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;

/**
 * Stores the extra rating container for the fragment's current ratings type, or null if the
 * account has none.
 */
final class RatingContainerCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingContainerCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        AccountRatings ratings = (AccountRatings) ((Map) result).get(fragment.accountId);
        // Both a missing account entry and a missing type key clear the extra container, so stale
        // data is never kept.
        if (ratings != null && ratings.getRatingContainers().get(fragment.ratingsType.getJsonKey()) != null) {
            fragment.extraRatingContainer = (RatingContainer) ratings.getRatingContainers().get(fragment.ratingsType.getJsonKey());
        } else {
            fragment.extraRatingContainer = null;
        }
        fragment.updateRatingsView();
    }
}
