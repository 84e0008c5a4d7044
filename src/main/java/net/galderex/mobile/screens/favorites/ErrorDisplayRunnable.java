/*
 * When run, shows the throwable captured at construction through the fragment's loading layout.
 * This lets an error be shown at a later point.
 */
package net.galderex.mobile.screens.favorites;

final class ErrorDisplayRunnable implements Runnable {

    private final BaseFavoritesFragment fragment;

    private final Throwable throwable;

    ErrorDisplayRunnable(BaseFavoritesFragment fragment, Throwable throwable) {
        this.fragment = fragment;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
