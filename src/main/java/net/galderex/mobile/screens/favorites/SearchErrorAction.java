/*
 * Error handler for the player search: it passes the Throwable to the fragment's loading layout,
 * with the same fixed extra arguments each time.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

final class SearchErrorAction implements Action1 {
    final NewSearchPlayersFragment fragment;

    SearchErrorAction(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(final Object data) {
        Throwable exception = (Throwable) data;
        fragment.loadingLayout.showException(exception, true, null);
    }
}
