package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

/**
 * Long-click handler for one chronicle row: flips that row's ViewFlipper to its next child with a
 * two-stage 3D rotation and records it on the adapter as the flipped row.
 */
final class ChronicleFlipListener implements View.OnLongClickListener {
  final ChronicleAdapter adapter;
  final ChronicleItem item;
  final ViewFlipper flipper;
  final int position;

  ChronicleFlipListener(ChronicleAdapter paramChronicleAdapter, ChronicleItem paramChronicleItem,
      ViewFlipper paramViewFlipper, int paramInt) {
    this.adapter = paramChronicleAdapter;
    this.item = paramChronicleItem;
    this.flipper = paramViewFlipper;
    this.position = paramInt;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    // Resets whatever row the adapter currently holds as flipped, with no animation, before
    // deciding whether this row may flip.
    adapter.resetFlipper(false);
    // Flips only when no other row is recorded as flipped, or when this item is already on page 1.
    if ((adapter.flipper == null) || (item.pageIndex == 1)) {
      adapter.flipper = flipper;
      adapter.flippedPosition = position;
      // Page 1 is the page this flip lands on; showPage later writes the shown child back into
      // pageIndex.
      item.pageIndex = 1;
      ViewAnimator localViewAnimator = flipper;
      FlipDirection localFlipDirection = FlipDirection.LEFT_RIGHT;
      View localView2 = localViewAnimator.getCurrentView();
      int i = localViewAnimator.getDisplayedChild();
      // wrapping around to the first child flips in the opposite direction
      if ((i + 1) % localViewAnimator.getChildCount() < i) {
        switch (localFlipDirection) {
          case LEFT_RIGHT:
            localFlipDirection = FlipDirection.RIGHT_LEFT;
            break;
          case RIGHT_LEFT:
            localFlipDirection = FlipDirection.LEFT_RIGHT;
            break;
          default:
            localFlipDirection = null;
            break;
        }
      }

      // Index 0 is the outgoing rotation, index 1 the incoming one.
      Animation[] arrayOfAnimation = new Animation[2];
      float centerX = localView2.getWidth() / 2.0F;
      float centerY = localView2.getHeight() / 2.0F;
      float outDegrees;
      switch (localFlipDirection) {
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
      // The outgoing view turns from 0 to plus or minus 90 degrees about its centre, so it ends
      // edge-on.
      Animation localRotate3dAnimation1 = new Rotate3dAnimation(
          0.0F, outDegrees, centerX, centerY, (byte) 0);
      localRotate3dAnimation1.setDuration(150L);
      // Fill-after keeps the outgoing view edge-on instead of snapping back before the incoming
      // half starts.
      localRotate3dAnimation1.setFillAfter(true);
      arrayOfAnimation[0] = localRotate3dAnimation1;
      float inDegrees;
      switch (localFlipDirection) {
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
      // The incoming view starts edge-on from the opposite side and turns back to 0 degrees.
      Animation localRotate3dAnimation2 = new Rotate3dAnimation(
          inDegrees, 0.0F, centerX, centerY, (byte) 0);
      localRotate3dAnimation2.setDuration(150L);
      localRotate3dAnimation2.setFillAfter(true);
      // The 150 ms offset equals the outgoing duration, so the incoming half starts when the
      // outgoing half ends, 300 ms in total.
      localRotate3dAnimation2.setStartOffset(150L);
      localRotate3dAnimation2.setInterpolator(new AccelerateDecelerateInterpolator());
      arrayOfAnimation[1] = localRotate3dAnimation2;
      arrayOfAnimation[0].setAnimationListener(null);
      localViewAnimator.setOutAnimation(arrayOfAnimation[0]);
      localViewAnimator.setInAnimation(arrayOfAnimation[1]);
      localViewAnimator.showNext();
    }

    // The long click is always consumed, even when no flip happens.
    return true;
  }
}
