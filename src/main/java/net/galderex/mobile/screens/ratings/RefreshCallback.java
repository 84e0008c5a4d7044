package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

/**
 * Redraws the list only when the fragment has all its ratings.
 */
final class RefreshCallback implements Action1 {
    private final BestPlayersFragment fragment;

    RefreshCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        if (BestPlayersFragment.isRatingLoaded(fragment)) {
            fragment.updateList();
        }
    }
}
