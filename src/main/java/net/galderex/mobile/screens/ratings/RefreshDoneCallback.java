/*
 * Finishes a refresh by copying the valued ratings into the adapter's extra ratings and redrawing
 * once all ratings are loaded. It then marks the clan data as not loaded and notifies the adapter.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class RefreshDoneCallback implements Action1 {
    private final BestPlayersFragment fragment;

    RefreshDoneCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        fragment.adapter.extraRatings.putAll(fragment.ratingsWithValueById);
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
        fragment.clanLoaded = false;
        fragment.adapter.notifyDataSetChanged();
    }
}
