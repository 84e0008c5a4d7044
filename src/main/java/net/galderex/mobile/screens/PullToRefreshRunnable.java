/*
 * A Runnable that, when run, hides the given pull-to-refresh fragment's progress by calling
 * hideProgress.
 */
package net.galderex.mobile.screens;

final class PullToRefreshRunnable implements Runnable {
    final BasePullToRefreshFragment fragment;

    PullToRefreshRunnable(BasePullToRefreshFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.hideProgress();
    }
}
