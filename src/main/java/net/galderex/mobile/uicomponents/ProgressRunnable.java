/*
 * Runs one frame of the progress indicator's animation: it advances a step, redraws only when
 * advanceAnimationStep reports a change, and reposts indicator.animator 12 ms later until step
 * reaches 50, then stops the animation.
 */
package net.galderex.mobile.uicomponents;

import android.os.Build;

final class ProgressRunnable implements Runnable {
    final AnimateProgressIndicator indicator;

    ProgressRunnable(AnimateProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        if (AnimateProgressIndicator.advanceAnimationStep(indicator)) {
            indicator.invalidate();
        }
        if (indicator.step < 50) {
            // Below API 16 a plain delayed post is used; later versions time the repost to the
            // animation frame.
            if (Build.VERSION.SDK_INT < 16) {
                indicator.postDelayed(indicator.animator, 12);
            } else {
                indicator.postOnAnimationDelayed(indicator.animator, 12);
            }
        } else {
            indicator.stopAnimation();
        }
    }
}
