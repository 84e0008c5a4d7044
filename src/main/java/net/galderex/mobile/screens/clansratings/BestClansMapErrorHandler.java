/*
 * Handles a failed clans request. With no pending comparison date it shows the error. Otherwise it
 * still refreshes the list with the data already held.
 */
package net.galderex.mobile.screens.clansratings;

import rx.functions.Action1;

final class BestClansMapErrorHandler implements Action1 {
    final BestClansFragment fragment;

    BestClansMapErrorHandler(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object arg1) {
        Throwable t = (Throwable) arg1;
        if (fragment.pendingClanId == null) {
            fragment.loadingView.showException(t, true, null);
        } else {
            fragment.updateList();
        }
    }
}
