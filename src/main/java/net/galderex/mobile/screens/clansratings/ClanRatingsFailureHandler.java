/*
 * Shows a failed load on the fragment's loading view, passing the Throwable and null as the third
 * argument.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class ClanRatingsFailureHandler implements Action1 {
    final ClansRatingsFragment fragment;

    ClanRatingsFailureHandler(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        Throwable th = (Throwable) x0;
        fragment.loadingView.showException(th, true, null);
    }
}
