/*
 * Error handler for the clan load: it logs the Throwable through Timber, then has the fragment
 * display it. The argument must be a Throwable.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;
import timber.log.Timber;

final class ClansErrorAction implements Action1  {
    final FavoriteClansFragment fragment;

    ClansErrorAction(FavoriteClansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object data) {
        Throwable exception = (Throwable) data;
        Timber.e(exception);
        fragment.showError(exception);
    }
}
