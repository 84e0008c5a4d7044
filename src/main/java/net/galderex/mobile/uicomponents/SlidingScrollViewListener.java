/*
 * Implements the sliding-list callbacks for a SlidingScrollView. Open and close build the view's
 * show-all or hide animator, store it as currentAnimator and start it, and both offset callbacks
 * pass the offset to showAll. A new animation starts only when neither currentAnimator nor
 * secondaryAnimator is running, so overlapping calls are dropped, not queued.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.SlidingScrollView;

public final class SlidingScrollViewListener implements SlidingListListener {

  final SlidingScrollView scrollView;

  public SlidingScrollViewListener(SlidingScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public final void startOpenAnimation() {
    // Does nothing while this view's animator or the secondary one runs.
    if ((scrollView.currentAnimator != null && scrollView.currentAnimator.isRunning())
        || (scrollView.secondaryAnimator != null && scrollView.secondaryAnimator.isRunning()))
      return;
    scrollView.currentAnimator = scrollView.createShowAllAnimator();
    scrollView.currentAnimator.start();
  }

  @Override
  public final void startCloseAnimation() {
    if ((scrollView.currentAnimator != null && scrollView.currentAnimator.isRunning())
        || (scrollView.secondaryAnimator != null && scrollView.secondaryAnimator.isRunning()))
      return;
    scrollView.currentAnimator = scrollView.createHideAnimator();
    scrollView.currentAnimator.start();
  }

  @Override
  public final void onScrollOffsetChanged(int offset) {
    // Changed and updated offsets are handled the same way.
    scrollView.showAll(offset);
  }

  @Override
  public final void onScrollOffsetUpdated(int offset) {
    scrollView.showAll(offset);
  }
}
