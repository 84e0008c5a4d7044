/*
 * Shows the throwable from a failed clan load in the fragment's loading layout. The result passed
 * in must be a Throwable, or the cast fails.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class ClanErrorCallback implements Action1 {
    private final BestPlayersFragment fragment;

    ClanErrorCallback(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object result) {
        Throwable throwable = (Throwable) result;
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
