/*
 * Reacts to the statistics pager of SummaryDetailFragment. When a drag starts, it tells three
 * child fragments to refresh or animate. When a page is selected, it refreshes the fragment's
 * delta icon, but only once a calendar item is set.
 */
package net.galderex.mobile.screens.profile.detail;

import android.support.v4.view.ViewPager;

import logging.core.ErrorLogger;

/**
 * Page change listener of the statistics pager.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SummaryDetailFragment fragment;

    PageChangeListener(SummaryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // 1: the user started dragging the pager
        if (state == 1) {
            // The three calls share one try, so a throw from one skips the calls after it. Any
            // Throwable is logged rather than propagated.
            try {
                fragment.vehicleFragment.startRefreshing();
                fragment.achievementFragment.refreshListView();
                fragment.ratingsFragment.slideListIn();
            } catch (Throwable throwable) {
                ErrorLogger.logError(throwable);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int selectedPage) {
        if (fragment.calendarItem != null) {
            fragment.updateDeltaIcon();
        }
    }

}
