/*
 * Counts one finished ratings request on the fragment without storing any result, then calls
 * onRankFieldsLoaded.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class RatingPageCounterAction implements Action1 {
    final ClansRatingsFragment fragment;

    RatingPageCounterAction(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object obj) {
        fragment.loadedCount++;
        fragment.onRankFieldsLoaded();
    }
}
