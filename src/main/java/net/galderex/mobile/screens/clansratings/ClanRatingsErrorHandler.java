/*
 * Passes a load error, cast to Throwable, to the fragment's loading view together with the
 * fragment as the third argument.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class ClanRatingsErrorHandler implements Action1 {
    final ClanRatingsFragment fragment;

    ClanRatingsErrorHandler(ClanRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        Throwable th = (Throwable) x0;
        fragment.loadingView.showException(th, true, fragment);
    }
}
