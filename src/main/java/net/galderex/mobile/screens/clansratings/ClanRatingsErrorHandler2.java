/*
 * Shows a failed request in the main loading view while the first load is still in progress, and
 * in the list footer when the failure comes during later paging.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class ClanRatingsErrorHandler2 implements Action1 {
    final BestClansFragment fragment;

    ClanRatingsErrorHandler2(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object arg1) {
        Throwable t = (Throwable) arg1;
        if (fragment.loadingView.isLoading()) {
            fragment.loadingView.showException(t, true, null);
        } else {
            fragment.footerLoading.showException(t, true, null);
        }
    }
}
