/*
 * Shows a failed load as an error in the fragment's loading view, passing the throwable with true
 * and null.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class BestClansLoadErrorHandler implements Action1 {
    final BestClansFragment fragment;

    BestClansLoadErrorHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object arg1) {
        Throwable t = (Throwable) arg1;
        fragment.loadingView.showException(t, true, null);
    }
}
