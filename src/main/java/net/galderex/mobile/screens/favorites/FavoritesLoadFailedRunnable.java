/*
 * Runs after the favorites accounts fail to load. It switches the loading layout to content, then
 * shows a generic error without a throwable.
 */
package net.galderex.mobile.screens.favorites;

final class FavoritesLoadFailedRunnable implements Runnable {

    private final FavoritesCallback callback;

    FavoritesLoadFailedRunnable(FavoritesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadingLayout.showContent();
        callback.fragment.showError((Throwable) null);
    }
}
