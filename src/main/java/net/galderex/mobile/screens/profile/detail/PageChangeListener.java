package net.galderex.mobile.screens.profile.detail;

import android.support.v4.view.ap;

import logging.core.ErrorLogger;

/**
 * Page change listener of the statistics pager.
 */
final class PageChangeListener implements ap {
    final SummaryDetailFragment fragment;

    PageChangeListener(SummaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reacts only to state 1; other scroll states are ignored.
     */
    @Override
    public final void b(int state) {
        // 1: the user started dragging the pager
        if (state == 1) {
            // A failure in one child fragment is logged and stops the later ones from being
            // notified, but never leaves the listener.
            try {
                fragment.vehicleFragment.onPagerDragStarted();
                fragment.achievementFragment.onPagerDragStarted();
                fragment.ratingsFragment.onPagerDragStarted();
            } catch (Throwable throwable) {
                ErrorLogger.logError(throwable);
            }
        }
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void a(int selectedPage) {
        // The delta icon is updated only after a calendar item exists.
        if (fragment.calendarItem != null) {
            fragment.updateDeltaIcon();
        }
    }

}
