/*
 * Reacts to page changes in the compare pager. After the first load it refreshes the player
 * buttons, and it reports each selected page to the analytics broadcaster as a screen name. Scroll
 * callbacks are ignored.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.view.ViewPager;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;

final class CompareTabPageListener implements ViewPager.OnPageChangeListener {
    final CompareFragment fragment;
    
    CompareTabPageListener(CompareFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onPageScrollStateChanged(int value) {
    }
    
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
    
    @Override
    public final void onPageSelected(int position) {
        // initialLoad is read from the fragment on every selection, and the buttons are refreshed
        // only while it is set.
        if (fragment.initialLoad) {
            fragment.refreshPlayerButtons();
        }
        String screenName;
        // The names follow the same position order as CompareTabAdapter's pages. For example,
        // position 2 logs players_compare_vehicles, and an unknown position logs an empty name.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        screenName = "";
                    } else {
                        screenName = "players_compare_achievements";
                    }
                } else {
                    screenName = "players_compare_vehicles";
                }
            } else {
                screenName = "players_compare_ratings";
            }
        } else {
            screenName = "players_compare_summary";
        }
        AnalyticsBroadcaster.getInstance().logScreen(screenName);
    }
}
