package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

/**
 * Shows the failed ratings dates request as the screen's error.
 */
final class RatingsDatesErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    RatingsDatesErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
