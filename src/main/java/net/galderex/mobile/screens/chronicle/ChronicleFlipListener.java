/*
 * Flips a chronicle row's ViewFlipper to its next child on long click, with a two-stage 3D
 * rotation. It first has the adapter reset any flipped row without animation. The flip goes ahead
 * only if the adapter then holds no flipper or this item is already on page 1. In that case the
 * adapter records this flipper and position, and the item is marked as page 1.
 */
package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

final class ChronicleFlipListener implements View.OnLongClickListener {
  final ChronicleAdapter adapter;
  final ChronicleItem item;
  final ViewFlipper flipper;
  final int position;

  ChronicleFlipListener(ChronicleAdapter adapter, ChronicleItem item,
      ViewFlipper flipper, int position) {
    this.adapter = adapter;
    this.item = item;
    this.flipper = flipper;
    this.position = position;
  }

  @Override
  public final boolean onLongClick(View view) {
    adapter.resetFlipper(false);
    // When this check fails, nothing flips, but the long click is still consumed.
    if ((adapter.flipper == null) || (item.pageIndex == 1)) {
      adapter.flipper = flipper;
      adapter.flippedPosition = position;
      item.pageIndex = 1;
      FlipDirection direction = FlipDirection.LEFT_RIGHT;
      View currentView = flipper.getCurrentView();
      int displayedChild = flipper.getDisplayedChild();
      // wrapping around to the first child flips in the opposite direction
      if ((displayedChild + 1) % flipper.getChildCount() < displayedChild) {
        // With two children showing child 1, (1+1)%2 = 0 < 1, so the direction becomes RIGHT_LEFT.
        switch (direction) {
          case LEFT_RIGHT:
            direction = FlipDirection.RIGHT_LEFT;
            break;
          case RIGHT_LEFT:
            direction = FlipDirection.LEFT_RIGHT;
            break;
          default:
            direction = null;
            break;
        }
      }

      Animation[] animations = new Animation[2];
      float centerX = currentView.getWidth() / 2.0F;
      float centerY = currentView.getHeight() / 2.0F;
      float outDegrees;
      switch (direction) {
        case LEFT_RIGHT:
          outDegrees = 90.0F;
          break;
        case RIGHT_LEFT:
          outDegrees = -90.0F;
          break;
        default:
          outDegrees = 0.0F;
          break;
      }
      // The outgoing view turns from 0 to ±90 degrees about its center for 150 ms; fill-after
      // keeps it edge-on.
      Animation outAnimation = new Rotate3dAnimation(
          0.0F, outDegrees, centerX, centerY, (byte) 0);
      outAnimation.setDuration(150L);
      outAnimation.setFillAfter(true);
      animations[0] = outAnimation;
      float inDegrees;
      switch (direction) {
        case LEFT_RIGHT:
          inDegrees = -90.0F;
          break;
        case RIGHT_LEFT:
          inDegrees = 90.0F;
          break;
        default:
          inDegrees = 0.0F;
          break;
      }
      Animation inAnimation = new Rotate3dAnimation(
          inDegrees, 0.0F, centerX, centerY, (byte) 0);
      inAnimation.setDuration(150L);
      inAnimation.setFillAfter(true);
      // The incoming view starts after the 150 ms offset, once the outgoing turn ends, so a whole
      // flip takes 300 ms.
      inAnimation.setStartOffset(150L);
      inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
      animations[1] = inAnimation;
      animations[0].setAnimationListener(null);
      flipper.setOutAnimation(animations[0]);
      flipper.setInAnimation(animations[1]);
      flipper.showNext();
    }

    return true;
  }
}
