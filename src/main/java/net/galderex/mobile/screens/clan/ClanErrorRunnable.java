/*
 * Deferred task that, when run, shows the captured error in the given loading layout; the fragment
 * it holds is not touched.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.uicomponents.LoadingLayout;

final class ClanErrorRunnable implements Runnable {

    final ClanSummaryFragment2 fragment;
    final LoadingLayout layout;
    final Throwable error;

    ClanErrorRunnable(final ClanSummaryFragment2 fragment, final LoadingLayout layout, final Throwable error) {
        this.fragment = fragment;
        this.layout = layout;
        this.error = error;
    }

    public final void run() {
        layout.showException(error, true, null);
    }
}
