/*
 * Mirrors the first wheel's state listener, using fragment.failed as this wheel's scrolling flag.
 * When this wheel stops, values are recomputed only if refreshing shows the first wheel is at
 * rest.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.uicomponents.wheelview.WheelStateListener;

final class SecondWheelStateListener implements WheelStateListener {
    final CompareEncyclopediaFragment fragment;

    SecondWheelStateListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStarted() {
        fragment.failed = true;
    }

    @Override
    public void onScrollStopped() {
        fragment.failed = false;
        if (!fragment.refreshing) {
            fragment.updateComparisonValues();
        }
    }
}
