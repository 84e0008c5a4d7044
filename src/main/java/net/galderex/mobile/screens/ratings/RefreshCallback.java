package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

/**
 * Reapplies the stored player ratings and redraws only when the fragment is ready.
 */
final class RefreshCallback implements Action1 {
    private final BestPlayersFragment fragment;

    RefreshCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        BestPlayersFragment.applyPlayerRatings(fragment);
        if (BestPlayersFragment.isReadyToShow(fragment)) {
            fragment.refreshDisplay();
        }
    }
}
