/*
 * Keeps the profile tabs told of the current date while the pager moves. When a drag starts and
 * when a page is selected, notifyTabsDateChanged is called on the fragment.
 */
package net.galderex.mobile.screens.profile;

import android.support.v4.view.ViewPager;

import logging.core.ErrorLogger;

/**
 * Listens page changes of profile section
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ProfileFragment fragment;

    PageChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // An error from the tab update during a drag is logged and not rethrown, so it does
            // not leave this pager callback.
            try {
                fragment.notifyTabsDateChanged();
            } catch (Throwable throwable) {
                ErrorLogger.logError(throwable);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // While the fragment has no pagerAdapter the update is skipped. Unlike the drag path,
        // errors here are not caught.
        if (fragment.pagerAdapter != null) {
            fragment.notifyTabsDateChanged();
        }
    }
}
