package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;

/**
 * Keeps the viewed player's previous rating, from which the header shows the value change.
 */
final class PreviousRatingsCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    PreviousRatingsCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        AccountRatings ratings = (AccountRatings) ((Map) result).get(fragment.accountId);
        fragment.previousOverallRating = ratings != null
                ? (RatingContainer) ratings.getRatingContainers().get(fragment.rankField.getJsonKey())
                : null;
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
