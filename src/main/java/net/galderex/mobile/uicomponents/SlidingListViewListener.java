/*
 * Forwards sliding-list callbacks to a SlidingListView. Open and close build the view's show-all
 * or hide animator, store it as currentAnimator and start it, and both offset callbacks pass the
 * offset to showAll. A new animation starts only when neither currentAnimator nor
 * secondaryAnimator is running, so overlapping calls are dropped, not queued.
 */
package net.galderex.mobile.uicomponents;

import net.galderex.mobile.customwidget.SlidingListView;

public final class SlidingListViewListener implements SlidingListListener {

  final SlidingListView listView;

  public SlidingListViewListener(SlidingListView listView) {
    this.listView = listView;
  }

  @Override
  public final void startOpenAnimation() {
    // Does nothing while this view's animator or the secondary one runs.
    if ((listView.currentAnimator != null && listView.currentAnimator.isRunning())
        || (listView.secondaryAnimator != null && listView.secondaryAnimator.isRunning()))
      return;
    listView.currentAnimator = listView.createShowAllAnimator();
    listView.currentAnimator.start();
  }

  @Override
  public final void startCloseAnimation() {
    if ((listView.currentAnimator != null && listView.currentAnimator.isRunning())
        || (listView.secondaryAnimator != null && listView.secondaryAnimator.isRunning()))
      return;
    listView.currentAnimator = listView.createHideAnimator();
    listView.currentAnimator.start();
  }

  @Override
  public final void onScrollOffsetChanged(int offset) {
    // Changed and updated offsets are handled the same way.
    listView.showAll(offset);
  }

  @Override
  public final void onScrollOffsetUpdated(int offset) {
    listView.showAll(offset);
  }
}
