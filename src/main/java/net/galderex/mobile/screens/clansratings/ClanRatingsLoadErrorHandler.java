/*
 * Shows a failed load on the clan ratings screen as an error in its loading view, passing the
 * throwable with true and null.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class ClanRatingsLoadErrorHandler implements Action1 {
    final ClanRatingsFragment fragment;

    ClanRatingsLoadErrorHandler(ClanRatingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object arg1) {
        Throwable t = (Throwable) arg1;
        fragment.loadingView.showException(t, true, null);
    }
}
