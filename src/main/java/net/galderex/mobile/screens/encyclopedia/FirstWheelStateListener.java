/*
 * Tracks the first wheel's scrolling in fragment.refreshing. When scrolling stops, comparison
 * values are recomputed only if failed is false, which is the flag the second wheel sets while it
 * scrolls.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.uicomponents.wheelview.WheelStateListener;

final class FirstWheelStateListener implements WheelStateListener {
    final CompareEncyclopediaFragment fragment;

    FirstWheelStateListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStarted() {
        fragment.refreshing = true;
    }

    @Override
    public void onScrollStopped() {
        fragment.refreshing = false;
        if (!fragment.failed) {
            fragment.updateComparisonValues();
        }
    }
}
