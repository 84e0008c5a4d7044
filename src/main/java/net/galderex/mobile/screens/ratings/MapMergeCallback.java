package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;

/**
 * Adds loaded player ratings, merges them into the loaded friends and clan sets, then redraws when
 * ready.
 */
final class MapMergeCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    MapMergeCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map ratings = (Map) result;
        // putAll overwrites ratings already held for the same player ids.
        fragment.playerRatings.putAll(ratings);
        if (fragment.friendsLoaded) {
            BestPlayersFragment.mergeExtraRatings(fragment, fragment.friendIds, ratings, fragment.friendsType, true);
        }
        if (fragment.clanLoaded) {
            BestPlayersFragment.mergeExtraRatings(fragment, fragment.clanMemberIds, ratings, fragment.clanType, false);
        }
        BestPlayersFragment.applyPlayerRatings(fragment);
        if (BestPlayersFragment.isReadyToShow(fragment)) {
            fragment.refreshDisplay();
        }
    }
}
