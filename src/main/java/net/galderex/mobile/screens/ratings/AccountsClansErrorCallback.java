package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Logs a failed clan membership request; the list is shown without clan tags.
 */
final class AccountsClansErrorCallback implements Action1<Throwable> {
    private final BestPlayersFragment fragment;

    AccountsClansErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        Timber.e(throwable);
    }
}
