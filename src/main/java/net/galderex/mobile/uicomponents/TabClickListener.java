package net.galderex.mobile.uicomponents;

import android.view.View;

/**
 * Shows the page of a clicked tab. For a {@link TabPageIndicator} a click on the tab already
 * shown is reported to its {@link OnTabListener}.
 */
final class TabClickListener implements View.OnClickListener {

    private final TabPageIndicator tabIndicator;
    private final TabPageIndicator2 scrollingIndicator;

    TabClickListener(TabPageIndicator indicator) {
        this.tabIndicator = indicator;
        this.scrollingIndicator = null;
    }

    /**
     * The byte only tells this constructor apart from the one for TabPageIndicator.
     */
    TabClickListener(TabPageIndicator2 indicator, byte ignored) {
        this.tabIndicator = null;
        this.scrollingIndicator = indicator;
    }

    @Override
    public void onClick(View v) {
        if (tabIndicator != null) {
            // The current item is read before setCurrentItem, so a reselect can be told apart from
            // a switch.
            int oldSelected = tabIndicator.viewPager.getCurrentItem();
            int newSelected = ((TabView) v).getIndex();
            tabIndicator.setCurrentItem(newSelected);
            if (oldSelected == newSelected && tabIndicator.tabListener != null) {
                tabIndicator.tabListener.onTabReselected(newSelected);
            }
            return;
        }
        // The index is the view's position in the strip; a view that is not in the strip does
        // nothing.
        for (int i = 0; i < scrollingIndicator.tabStrip.getChildCount(); i++) {
            if (v == scrollingIndicator.tabStrip.getChildAt(i)) {
                scrollingIndicator.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
