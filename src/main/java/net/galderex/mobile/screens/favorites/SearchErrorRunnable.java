/*
 * When run, shows the stored exception through the search fragment reached via the listener.
 * SearchRequestListener.onError creates it.
 */
package net.galderex.mobile.screens.favorites;

final class SearchErrorRunnable implements Runnable {

    private final SearchRequestListener listener;

    private final Exception exception;

    SearchErrorRunnable(SearchRequestListener listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        listener.fragment.showError(exception);
    }
}
