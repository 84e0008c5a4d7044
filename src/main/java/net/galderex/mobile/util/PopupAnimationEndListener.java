/*
 * Runs the second stage of the dialog pop-in: when the first animation set ends, it plays a short
 * scale from 110% back to full size around the content centre. It reads the dialog's content view
 * and external animation listener through the layout listener that created it.
 */
package net.galderex.mobile.util;

import timber.log.Timber;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

final class PopupAnimationEndListener implements Animation.AnimationListener {
    final PopupLayoutListener outer;
    final int pivotX;
    final int pivotY;

    PopupAnimationEndListener(PopupLayoutListener outer, int pivotX, int pivotY) {
        this.outer = outer;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // NOOP
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            float xScale = 1.1f;
            float yScale = 1.1f;
            float xBound = 1.0f;
            float yBound = 1.0f;

            // Settles the overshoot left by the first stage, which ends at 1.1; the pivot is half
            // the content's measured width and height, i.e. its centre.
            Animation bounceAnimation = new ScaleAnimation(xScale, xBound, yScale, yBound, pivotX, pivotY);
            bounceAnimation.setDuration(250);
            bounceAnimation.setInterpolator(new DecelerateInterpolator());
            // Keeps the content at its final 1.0 scale once the animation finishes.
            bounceAnimation.setFillAfter(true);

            // The caller's listener is attached to this stage only, so its end callback marks the
            // end of the whole pop-in.
            final Animation.AnimationListener listener = outer.owner.animationListener;
            bounceAnimation.setAnimationListener(listener);
            outer.owner.contentView.startAnimation(bounceAnimation);
        } catch (Throwable t) {
            Timber.e(t);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NOOP
    }
}
