package net.galderex.mobile.screens.ladders;

import rx.functions.Action1;

/**
 * Shows a failed ladder search in the results area.
 */
final class SearchErrorListener implements Action1 {
    final SearchLaddersFragment fragment;

    SearchErrorListener(SearchLaddersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object error) {
        // Action1 is raw here, so the error arrives as Object; the cast throws unless it is a
        // Throwable.
        fragment.showSearchError((Throwable) error);
    }
}
