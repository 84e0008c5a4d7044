package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;

/**
 * Ranks the loaded current ratings of the friends and the clan members, then redraws when ready.
 */
final class MapMergeCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    MapMergeCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map<Long, AccountRatings> ratings = (Map<Long, AccountRatings>) result;
        // The friends and the clan members are ranked among themselves from their current
        // ratings.
        fragment.friendsRatings.clear();
        BestPlayersFragment.fillGroupRatings(fragment, fragment.friendIds, ratings, fragment.friendsRatings, true);
        fragment.clanRatings.clear();
        BestPlayersFragment.fillGroupRatings(fragment, fragment.clanIds, ratings, fragment.clanRatings, false);
        fragment.adapter.extraRatings.putAll(fragment.ratingsWithValueById);
        BestPlayersFragment.markFriendsLoaded(fragment);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
