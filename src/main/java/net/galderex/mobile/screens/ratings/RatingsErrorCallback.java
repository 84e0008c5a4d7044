/*
 * Shows the throwable from a failed ratings load in the fragment's loading layout without logging
 * it. A non-Throwable result fails the cast.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class RatingsErrorCallback implements Action1 {
    private final BestPlayersFragment fragment;

    RatingsErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Throwable throwable = (Throwable) result;
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
