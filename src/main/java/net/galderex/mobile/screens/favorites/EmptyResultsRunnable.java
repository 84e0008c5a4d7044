/*
 * When run, tells the search fragment, reached through the given listener, to show its no-matches
 * state.
 */
package net.galderex.mobile.screens.favorites;

final class EmptyResultsRunnable implements Runnable {

    private final SearchRequestListener listener;

    EmptyResultsRunnable(SearchRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showNoMatches();
    }
}
