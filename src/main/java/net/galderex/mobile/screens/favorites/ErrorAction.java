/*
 * Treats the received value as a Throwable and shows it through the fragment's loading layout.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    final NewSearchPlayersFragment fragment;

    ErrorAction(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object error) {
        // show the loading error
        final Throwable exception = (Throwable) error;
        // A value that is not a Throwable fails the cast above with a ClassCastException.
        fragment.loadingLayout.showException(exception, true, null);
    }
}
