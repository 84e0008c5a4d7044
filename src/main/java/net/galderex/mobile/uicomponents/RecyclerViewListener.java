package net.galderex.mobile.uicomponents;

import android.animation.AnimatorSet;

import net.galderex.mobile.customwidget.CustomRecyclerView;

/**
 * Slides the tabs and paging bar of a {@link CustomRecyclerView} with its scrolling: hidden while
 * scrolling down, the tabs back while scrolling up, everything back at the top or the bottom.
 */
public final class RecyclerViewListener implements SlidingListListener {

    private final CustomRecyclerView view;

    public RecyclerViewListener(CustomRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrollOffsetChanged(int scrollOffset) {
        // Both scroll callbacks ignore the offsets they are given.
        view.animateSlide(false, 0);
    }

    @Override
    public void onScrollOffsetUpdated(int remainingScroll) {
        view.animateSlide(false, 1);
    }

    @Override
    public void startCloseAnimation() {
        AnimatorSet running = view.runningAnimator;
        // A new hide animation starts only when none is running; a running one is left to finish.
        if (running == null || !running.isRunning()) {
            // The animator is kept so the next call can see that it is running.
            view.runningAnimator = CustomRecyclerView.createHideAnimator(view);
            view.runningAnimator.start();
        }
    }

    @Override
    public void startOpenAnimation() {
        view.animateSlide(true, 1);
    }
}
