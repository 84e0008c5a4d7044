/*
 * Error handler for province loading. It stops the refresh indicator and shows the received
 * throwable in the loading layout.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class ProvincesErrorAction implements Action1 {
    final ClanProvincesFragment fragment;

    ProvincesErrorAction(ClanProvincesFragment clanProvincesFragment) {
        this.fragment = clanProvincesFragment;
    }

    @Override
    public final void call(Object object) {
        fragment.stopRefreshing();
        // The argument must be a Throwable. The fragment itself is passed to showException.
        fragment.loadingLayout.showException((Throwable) object, false, this.fragment);
    }
}
