package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;

/**
 * Merges the previous ratings into the overall list and the friends and clan groups, then redraws
 * when ready.
 */
final class RatingsMergeCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingsMergeCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map<Long, AccountRatings> ratings = (Map<Long, AccountRatings>) result;
        // The previous ratings give the overall list its changes and the groups their rank
        // changes.
        fragment.overallRatingsById.putAll(ratings);
        BestPlayersFragment.fillRankDeltas(fragment, fragment.friendIds, ratings, fragment.friendsRatings, true);
        BestPlayersFragment.fillRankDeltas(fragment, fragment.clanIds, ratings, fragment.clanRatings, false);
        BestPlayersFragment.markClanLoaded(fragment);
        // Display is refreshed only once every part the fragment needs has arrived.
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
