/*
 * Scroll callback for the second comparison wheel, with the same effect as the first wheel's: it
 * only snaps the wheel to the reported level and never reads the fragment.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.uicomponents.wheelview.WheelScrollListener;
import net.galderex.mobile.uicomponents.wheelview.WheelView;

final class SecondWheelScrollListener implements WheelScrollListener {
    final CompareEncyclopediaFragment fragment;

    SecondWheelScrollListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWheelScrolled(WheelView wheel, int level) {
        // move the wheel to the given item, animated
        wheel.setCurrentItem(level, true);
    }

}
