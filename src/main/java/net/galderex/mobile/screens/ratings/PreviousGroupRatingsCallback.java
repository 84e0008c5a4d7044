package net.galderex.mobile.screens.ratings;

import java.util.Map;
import rx.functions.Action1;
import wgn.api.wotobject.AccountRatings;

/**
 * Receives the previous ratings of the listed players: they give the overall list its changes and
 * the friends and clan groups their rank changes.
 */
final class PreviousGroupRatingsCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    PreviousGroupRatingsCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Map<Long, AccountRatings> ratingsById = (Map<Long, AccountRatings>) result;
        fragment.overallRatingsById.putAll(ratingsById);
        BestPlayersFragment.fillRankDeltas(fragment, fragment.friendIds, ratingsById, fragment.friendsRatings, true);
        BestPlayersFragment.fillRankDeltas(fragment, fragment.clanIds, ratingsById, fragment.clanRatings, false);
        BestPlayersFragment.markClanLoaded(fragment);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.onGroupSelected();
        }
    }
}
