/*
 * Handles a failed load by logging the throwable through Timber and then showing it in the
 * fragment's loading layout. Unlike the clan and ratings error callbacks, this one also logs.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;
import timber.log.Timber;

final class LoadFailureCallback implements Action1 {
    private final BestPlayersFragment fragment;

    LoadFailureCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Throwable throwable = (Throwable) result;
        Timber.e(throwable);
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
