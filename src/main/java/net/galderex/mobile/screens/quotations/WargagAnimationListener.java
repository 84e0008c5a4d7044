/*
 * Shows or hides the fragment's controls as the list scrolls. Scrolling up or down starts a new
 * animator only when neither the last started animator nor showAnimator is running. Reaching the
 * top or the bottom of the list shows the controls.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.customwidget.ListScrollListener;

final class WargagAnimationListener implements ListScrollListener {
  final WargagFragment fragment;

  WargagAnimationListener(WargagFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onScrollUp() {
    if ((fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) && !fragment.showAnimator.isRunning()) {
      // Both scroll directions store their animator in hideAnimator, which is the field the
      // running check reads.
      fragment.hideAnimator = fragment.createShowAnimator();
      fragment.hideAnimator.start();
    }
  }

  @Override public void onScrollDown() {
    if ((fragment.hideAnimator == null || !fragment.hideAnimator.isRunning()) && !fragment.showAnimator.isRunning()) {
      fragment.hideAnimator = fragment.createHideAnimator();
      fragment.hideAnimator.start();
    }
  }

  @Override public void onTop() {
    fragment.showControls();
  }

  @Override public void onBottom() {
    fragment.showControls();
  }
}
