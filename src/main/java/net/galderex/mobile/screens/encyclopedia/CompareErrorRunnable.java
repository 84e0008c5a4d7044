/*
 * Runnable that shows the captured throwable in the comparison fragment's loading layout and hides
 * its animation view; because it touches views, it has to run on the UI thread.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

final class CompareErrorRunnable implements Runnable {
    final CompareEncyclopediaFragment fragment;
    final Throwable t;

    CompareErrorRunnable(final CompareEncyclopediaFragment fragment, final Throwable t) {
        this.fragment = fragment;
        this.t = t;
    }

    @Override
    public void run() {
        fragment.loadingLayout.showException(t, true, null);
        fragment.animationView.setVisibility(View.GONE);
    }
}
