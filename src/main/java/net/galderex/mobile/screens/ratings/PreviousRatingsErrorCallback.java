package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Logs a failed previous ratings request; the header then shows no value change.
 */
final class PreviousRatingsErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    PreviousRatingsErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Timber.e(throwable);
    }
}
