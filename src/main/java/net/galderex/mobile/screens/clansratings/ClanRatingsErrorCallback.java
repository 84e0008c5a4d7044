/*
 * Receives a load error as a Throwable and hands it to the fragment's loading view, passing the
 * fragment itself as the third argument.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class ClanRatingsErrorCallback implements Action1 {
    final ClanRatingsFragment fragment;

    ClanRatingsErrorCallback(ClanRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        Throwable th = (Throwable) x0;
        fragment.loadingView.showException(th, true, fragment);
    }
}
