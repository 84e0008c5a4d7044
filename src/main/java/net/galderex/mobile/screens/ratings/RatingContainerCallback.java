package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;

/**
 * Stores the viewed player's previous rating container for the screen's rank field, or null if
 * the account has none.
 */
final class RatingContainerCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingContainerCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        AccountRatings ratings = (AccountRatings) ((Map) result).get(fragment.accountId);
        // Both a missing account entry and a missing rank field key clear the previous container,
        // so stale data is never kept.
        if (ratings != null && ratings.getRatingContainers().get(fragment.rankField.getJsonKey()) != null) {
            fragment.previousOverallRating = ratings.getRatingContainers().get(fragment.rankField.getJsonKey());
        } else {
            fragment.previousOverallRating = null;
        }
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
