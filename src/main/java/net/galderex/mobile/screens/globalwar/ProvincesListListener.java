package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.customwidget.ListScrollListener;

/**
 * Slides the toolbar and the sort/filter controls out of view while the provinces list scrolls
 * down, and back in when it scrolls up or reaches either end.
 */
final class ProvincesListListener implements ListScrollListener {
    final ProvincesFragment fragment;

    ProvincesListListener(ProvincesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTop() {
        // Reaching either end always asks for the controls back, whichever way the list moved.
        fragment.showControls();
    }

    @Override
    public void onBottom() {
        fragment.showControls();
    }

    @Override
    public void onScrollDown() {
        // A hide starts only while no animation is running, so a fling does not restart it.
        if ((fragment.hideAnimator == null || !fragment.hideAnimator.isRunning())
                && (fragment.showAnimator == null || !fragment.showAnimator.isRunning())) {
            // A new animator is made each time; the field keeps it so the next scroll event can
            // see whether it is still running.
            fragment.hideAnimator = fragment.createHideAnimator();
            fragment.hideAnimator.start();
        }
    }

    @Override
    public void onScrollUp() {
        fragment.showControls();
    }
}
