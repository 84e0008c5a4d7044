/*
 * Failure callback that hands the throwable to the fragment's loading layout to show as an
 * exception.
 */
package net.galderex.mobile.screens.ratings;

import rx.functions.Action1;

final class RatingsFailureAction implements Action1<Throwable> {
    final BestPlayersFragment fragment;

    RatingsFailureAction(BestPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Throwable throwable) {
        fragment.loadingLayout.showException(throwable, true, null);
    }
}
