/*
 * Draws a horizontal bar of two adjacent segments and animates it from previous values to new
 * ones. The left segment runs from the inset to the smaller of the two values in the item
 * background color. The right segment spans the gap between the two values and is colored
 * greaterPartColor when the primary value is larger, lessPartColor otherwise. animateToValue
 * records the old values and schedules the animator on the handler; advanceAnimationStep turns
 * elapsed time into a step from 0 to 50, and onDraw interpolates between old and new values by
 * step/50. The drawing rectangles are built in onDraw only once a value, a scale and a width
 * exist, and the setters null them to force a rebuild.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import net.galderex.mobile.util.DeviceUtils;

import ru.fennevex.mobile.R;

/**
 * Progress bar made of two parts, animated from the previous values to the new ones.
 */
public class AnimateProgressIndicator extends View {
    /**
     * Zero in any of the three colors means unset; onDraw replaces a zero with a resource default
     * when it builds the bounds.
     */
    private int itemBackgroundColor, greaterPartColor, lessPartColor;
    /**
     * Padding in pixels around the bar, set to 2dp in onDraw; valueToX maps value 0 to this x and
     * the scale to the width minus it.
     */
    private float inset;
    /**
     * value and secondaryValue are the animation targets; they stay null until setValue or
     * animateToValue is called, and onDraw builds no bounds while value is null.
     */
    private Double value;
    private Double secondaryValue;
    /**
     * Value that maps to the full bar width; animateToValue forces it to 10.
     */
    private Integer scale;
    private int animationInitialDelay;
    /**
     * Rectangle of Left Progress
     */
    private RectF leftBounds;
    /**
     * Rectangle of Right Progress
     */
    private RectF rightBounds;
    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animation step, from 0 to 50.
     */
    volatile int step = 0;
    /**
     * Handler bound to the looper of the thread that creates the view; the animator is posted
     * through it.
     */
    Handler handler = new Handler();
    Runnable animator = new ProgressRunnable(this);
    /**
     * Animation start in epoch milliseconds, null until advanceAnimationStep first runs after a
     * restart.
     */
    Long startTime;
    volatile int peakStep; //  Highest step reached in the current animation
    /**
     * Values the animation starts from; at step 0 onDraw draws these, and at step 50 it draws the
     * targets.
     */
    private Double previousValue, previousSecondaryValue;

    public AnimateProgressIndicator(Context context) {
        super(context);
    }

    public AnimateProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftBounds == null) { // If bounds are not defined, try to cache values

            if (value != null && scale != null && getWidth() > 0) {

                // Check attributes

                if (value != null && scale != null && getWidth() > 0) {

                    if (lessPartColor == 0)
                        lessPartColor = getResources().getColor(R.color.default_color_14);

                    if (itemBackgroundColor == 0)
                        setItemBackgroundResId(R.color.default_color_1);

                    if (greaterPartColor == 0)
                        greaterPartColor = getResources().getColor(R.color.default_color_13);

                    leftPaint.setColor(itemBackgroundColor);

                    inset = DeviceUtils.dpToPx(2.0F);

                    // Both rectangles start with zero width at the left inset and span the view
                    // height less the inset; each frame changes only their left and right edges.
                    leftBounds = new RectF(inset, inset, inset, getHeight() - inset);
                    rightBounds = new RectF(inset, inset, inset, getHeight() - inset);
                }
            }
        }

        if (leftBounds != null && rightBounds != null) { //  render canvas
            // Linear interpolation: with previousValue 2, value 6 and step 25, the bar is drawn at
            // 2 + 4·25/50 = 4.
            double interpolatedValue = previousValue + (value - previousValue) * step / 50;
            double interpolatedSecondaryValue = previousSecondaryValue + (secondaryValue - previousSecondaryValue) * step / 50;

            float x = valueToX(interpolatedValue);

            // Values closer than 0.01 count as equal, so the right rectangle collapses to zero
            // width at x.
            if (Math.abs(interpolatedValue - interpolatedSecondaryValue) < 0.01) {
                //  Both values are equal
                leftBounds.right = x;
                rightBounds.left = x;
                rightBounds.right = x;
            } else {
                //  Draw both sub progress values as left/right parts
                float secondary_x = valueToX(interpolatedSecondaryValue);

                // In both branches leftBounds ends at the smaller value and rightBounds covers the
                // excess up to the larger one.
                if (interpolatedValue > interpolatedSecondaryValue) {
                    leftBounds.right = secondary_x;
                    rightBounds.left = secondary_x;
                    rightBounds.right = x;
                    rightPaint.setColor(greaterPartColor);
                } else {
                    leftBounds.right = x;
                    rightBounds.left = x;
                    rightBounds.right = secondary_x;
                    rightPaint.setColor(lessPartColor);
                }
            }

            canvas.drawRect(leftBounds, leftPaint);
            canvas.drawRect(rightBounds, rightPaint);
        }
    }

    /**
     * Maps a value to pixels: with inset 4, width 204 and scale 10, value 5 gives 4 + 0.5·196 =
     * 102. A value above the scale reaches past the right inset.
     */
    private float valueToX(double value) {
        return inset + (float) (value / scale * (getWidth() - inset * 2));
    }

    /**
     * Stop animation and start again.
     */
    private void restartAnimation() {
        // Removing the pending callback first keeps at most one animator queued. Resetting
        // peakStep, step and startTime makes the next advanceAnimationStep time the animation
        // afresh, and invalidate draws step 0, the previous values, during the delay.
        handler.removeCallbacks(animator);
        peakStep = 0;
        step = 0;
        startTime = null;
        invalidate();
        handler.postDelayed(animator, animationInitialDelay);
    }

    /**
     * Stop animation.
     */
    public final void stopAnimation() {
        // Only drops the queued runnable; step keeps its last value, so the bar stays where it was
        // last drawn.
        handler.removeCallbacks(animator);
    }

    public void setAnimationInitialDelay(int animationInitialDelay) {
        this.animationInitialDelay = animationInitialDelay;
    }

    /**
     * Return the delay before animation start.
     *
     * @return animationInitialDelay in miliseconds
     */
    public int getAnimationInitialDelay() {
        return animationInitialDelay;
    }

    /**
     * Sets a value without animation.
     */
    public final void setValue(double value, int scale) {
        // Making the previous values equal to the targets gives the same position at every step,
        // so no motion is visible; secondary equals value, so only the left segment shows.
        this.previousValue = this.value = value;
        this.secondaryValue = this.previousSecondaryValue = value;
        this.scale = scale;
        this.leftBounds = this.rightBounds = null; //  Next invalidation will cause reinitilization
        invalidate();
    }

    /**
     * Animate into specified value.
     */
    public final void animateToValue(double value, double secondaryValue) {
        // On the first call value is null, so both parts start animating from the new
        // secondaryValue.
        this.previousValue = this.value != null ? this.value : secondaryValue;
        this.previousSecondaryValue = this.secondaryValue != null ? this.secondaryValue : secondaryValue;
        this.value = value;
        this.secondaryValue = secondaryValue;
        // The scale is fixed at 10 here, so a value of 10 fills the bar.
        this.scale = 10;
        stopAnimation();
        leftBounds = rightBounds = null; //  Next invalidation will cause reinitilization
        this.step = 0;
        restartAnimation();
    }

    public Double getValue() {
        return value;
    }

    public void setItemBackgroundResId(int resId) {
        this.itemBackgroundColor = getResources().getColor(resId);
    }

    public void setItemBackgroundGreaterPartResId(int resId) {
        this.greaterPartColor = getResources().getColor(resId);
    }

    public void setItemBackgroundLessPartResId(int resId) {
        this.lessPartColor = getResources().getColor(resId);
    }

    /**
     * Computes the step from the time elapsed since the animation start.
     *
     * @return true if the step grew past the highest step reached so far
     */
    static boolean advanceAnimationStep(AnimateProgressIndicator indicator) {
        // The first call after restartAnimation anchors the clock, so that call yields step 0.
        if (indicator.startTime == null) {
            indicator.startTime = System.currentTimeMillis();
        }
        // At eight milliseconds per step and a cap of 50, the animation lasts 400 ms; for example,
        // 200 ms elapsed gives step 25. Math.abs keeps the step non-negative if the clock moves
        // backward.
        indicator.step = (int) Math.abs(System.currentTimeMillis() - indicator.startTime.longValue()) / 8;
        indicator.step = Math.min(indicator.step, 50);
        // Returns true only when a new, higher step is reached, so repeated calls within the same
        // 8 ms window return false.
        if (indicator.step > indicator.peakStep) {
            indicator.peakStep = indicator.step;
            return true;
        }
        return false;
    }
}
