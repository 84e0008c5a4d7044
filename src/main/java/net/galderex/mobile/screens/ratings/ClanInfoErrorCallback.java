package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Logs a failed clan request; the clan group then stays unavailable.
 */
final class ClanInfoErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    ClanInfoErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Timber.e(throwable);
    }
}
