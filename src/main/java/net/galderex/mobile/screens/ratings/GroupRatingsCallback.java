package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;

/**
 * Ranks the friends and the clan members among themselves from their current ratings.
 */
final class GroupRatingsCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    GroupRatingsCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Map<Long, AccountRatings> ratingsById = (Map<Long, AccountRatings>) result;
        fragment.friendsRatings.clear();
        BestPlayersFragment.fillGroupRatings(fragment, fragment.friendIds, ratingsById, fragment.friendsRatings, true);
        fragment.clanRatings.clear();
        BestPlayersFragment.fillGroupRatings(fragment, fragment.clanIds, ratingsById, fragment.clanRatings, false);
        // Accounts with a value but no rank are listed below the ranked ones.
        fragment.adapter.extraRatings.putAll(fragment.ratingsWithValueById);
        BestPlayersFragment.markFriendsLoaded(fragment);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
