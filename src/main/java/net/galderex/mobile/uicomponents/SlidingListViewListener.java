package net.galderex.mobile.uicomponents;

/**
 * Forwards slide callbacks to the given SlidingListView.
 */
final class SlidingListViewListener implements SlidingListListener {

  final SlidingListView listView;

  SlidingListViewListener(SlidingListView listView) {
    this.listView = listView;
  }

  @Override
  public final void startOpenAnimation() {
    // Does nothing while this view's animator runs, while the companion runs, or if there is no
    // companion.
    if ((listView.animator != null && listView.animator.isRunning())
        || listView.companionAnimator == null || listView.companionAnimator.isRunning())
      return;
    listView.animator = SlidingListView.createOpenAnimator(listView);
    listView.animator.start();
  }

  @Override
  public final void startCloseAnimation() {
    if ((listView.animator != null && listView.animator.isRunning())
        || listView.companionAnimator == null || listView.companionAnimator.isRunning())
      return;
    listView.animator = SlidingListView.createCloseAnimator(listView);
    listView.animator.start();
  }

  @Override
  public final void onScrollOffsetChanged(int offset) {
    // Changed and updated offsets are applied the same way.
    SlidingListView.applyScrollOffset(listView, offset);
  }

  @Override
  public final void onScrollOffsetUpdated(int offset) {
    SlidingListView.applyScrollOffset(listView, offset);
  }
}
