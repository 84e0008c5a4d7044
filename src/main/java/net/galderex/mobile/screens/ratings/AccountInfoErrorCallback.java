package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Logs a failed header account request; the list itself still loads.
 */
final class AccountInfoErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    AccountInfoErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Timber.e(throwable);
    }
}
