package net.galderex.mobile.screens.ratings;

import java.util.Map;

import rx.functions.Action1;

/**
 * Merges freshly loaded ratings into the friends and clan sets that are loaded, then copies them
 * into the adapter.
 */
final class RatingsMergeCallback implements Action1<Object> {
    private final BestPlayersFragment fragment;

    RatingsMergeCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object result) {
        Map ratings = (Map) result;
        if (fragment.friendsLoaded) {
            BestPlayersFragment.mergeRatings(fragment, fragment.friendIds, ratings, fragment.friendsType, true);
        }
        if (fragment.clanLoaded) {
            BestPlayersFragment.mergeRatings(fragment, fragment.clanMemberIds, ratings, fragment.clanType, false);
        }
        // The adapter map is cleared before copying so entries from an earlier merge do not
        // linger.
        fragment.adapter.extraRatings.clear();
        fragment.adapter.extraRatings.putAll(fragment.extraRatings);
        BestPlayersFragment.applyExtraRatings(fragment);
        // Display is refreshed only once every part the fragment needs has arrived.
        if (BestPlayersFragment.isReadyToShow(fragment)) {
            fragment.refreshDisplay();
        }
    }
}
