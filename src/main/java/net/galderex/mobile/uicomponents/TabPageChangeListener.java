package net.galderex.mobile.uicomponents;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps a {@link TabPageIndicator2} in step with its pager: moves the indicator bar, scrolls the
 * selected tab into view, marks it selected, and passes each event on to the indicator's own
 * page change listener.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    private final TabPageIndicator2 indicator;
    /**
     * Last state the pager reported, kept so onPageSelected can tell a settled selection from one
     * reached by dragging.
     */
    private int scrollState;

    TabPageChangeListener(TabPageIndicator2 indicator, byte ignored) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = indicator.tabStrip.getChildCount();
        // Positions the strip has no tab for are dropped whole: no bar move, no scroll, and the
        // indicator's listener is not told.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        indicator.tabStrip.onViewPagerPageChanged(position, positionOffset);
        View selectedTab = indicator.tabStrip.getChildAt(position);
        // Scrolls ahead by the share of the tab already passed: offset 0.5 on a 200 px tab adds
        // 100 px.
        int extraOffset = selectedTab != null ? (int) (positionOffset * selectedTab.getWidth()) : 0;
        indicator.scrollToTab(position, extraOffset);
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While dragging or settling, onPageScrolled already moves the bar. Only an idle
        // selection, such as one set from code, jumps the bar and scroll here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            indicator.tabStrip.onViewPagerPageChanged(position, 0f);
            indicator.scrollToTab(position, 0);
        }
        // Exactly one tab ends up selected. A position outside the strip leaves every tab
        // unselected.
        for (int i = 0; i < indicator.tabStrip.getChildCount(); i++) {
            indicator.tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (indicator.pageChangeListener != null) {
            indicator.pageChangeListener.onPageSelected(position);
        }
    }
}
