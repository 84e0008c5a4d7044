package net.galderex.mobile.uicomponents;

/**
 * Forwards slide callbacks to the given SlidingScrollView.
 */
public final class SlidingScrollViewListener implements SlidingScrollListener {

  final SlidingScrollView scrollView;

  public SlidingScrollViewListener(SlidingScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public final void startOpenAnimation() {
    // Does nothing while this view's animator runs, while the companion runs, or if there is no
    // companion.
    if ((scrollView.animator != null && scrollView.animator.isRunning())
        || scrollView.companionAnimator == null || scrollView.companionAnimator.isRunning())
      return;
    scrollView.animator = SlidingScrollView.createOpenAnimator(scrollView);
    scrollView.animator.start();
  }

  @Override
  public final void startCloseAnimation() {
    if ((scrollView.animator != null && scrollView.animator.isRunning())
        || scrollView.companionAnimator == null || scrollView.companionAnimator.isRunning())
      return;
    scrollView.animator = SlidingScrollView.createCloseAnimator(scrollView);
    scrollView.animator.start();
  }

  @Override
  public final void onScrollOffsetChanged(int offset) {
    // Changed and updated offsets are applied the same way.
    SlidingScrollView.applyScrollOffset(scrollView, offset);
  }

  @Override
  public final void onScrollOffsetUpdated(int offset) {
    SlidingScrollView.applyScrollOffset(scrollView, offset);
  }
}
