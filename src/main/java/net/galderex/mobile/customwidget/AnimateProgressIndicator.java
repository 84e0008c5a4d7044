/*
 * Draws a horizontal bar whose length shows a value out of maxValue, and animates between two
 * pairs of values. The bar's end moves from fromValue to value while a comparison position moves
 * from previousValue to toValue, and the span between them is painted in the greater or less
 * colour. animateTo or setValueImmediately stores the values and clears both rectangles; onDraw
 * rebuilds them once the view has a width, then places their edges from the current progress step.
 * updateProgress turns elapsed time into that step, and animationRunnable is the task animateTo
 * posts on handler and stopAnimation removes.
 */
package net.galderex.mobile.customwidget;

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
 * Custom ProgressBar.
 */
public class AnimateProgressIndicator extends View
{

    private RectF leftRect;
    
    private RectF rightRect;
    
    private Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float inset;

    private Double value;

    private int itemBackgroundColor;

    private Integer maxValue;

    private int lessPartColor;
    
    private int greaterPartColor;

    /**
     * Animation step from 0 to 50; onDraw uses progress / 50 as the fraction of the way from the
     * start values to the end values.
     */
    volatile int progress = 0;

    Handler handler = new Handler();

    private Double fromValue;

    private Double toValue;

    private Double previousValue;

    /**
     * Highest step already reported by updateProgress, so repeated ticks within the same 8 ms
     * window return false.
     */
    volatile int lastProgress;

    /**
     * Time of the first tick after animateTo; it stays null until then, so timing starts when the
     * animation runs rather than when it was requested with a delay.
     */
    Long startTime;

    private int animationInitialDelay;

    /**
     * Advances the animation step (0..50) from the time elapsed since the
     * first tick; returns true if the step grew since the last call.
     */
    static boolean updateProgress(AnimateProgressIndicator indicator)
    {
        if (indicator.startTime == null) {
            indicator.startTime = System.currentTimeMillis();
        }
        // Each 8 ms of elapsed time is one step, so the cap of 50 is reached after 400 ms; for
        // example, 100 ms gives step 12.
        indicator.progress = (int) Math.abs(System.currentTimeMillis()
                - indicator.startTime.longValue()) / 8;
        indicator.progress = Math.min(indicator.progress, 50);
        boolean changed;
        if (indicator.progress > indicator.lastProgress) {
            indicator.lastProgress = indicator.progress;
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    public AnimateProgressIndicator(Context context)
    {
        super(context);
    }

    public AnimateProgressIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Rectangles are built once per value change, because animateTo and setValueImmediately
        // null them; nothing is drawn until a value and maxValue exist and the view has been
        // measured.
        if (leftRect == null && value != null && maxValue != null
                && getWidth() > 0) {
            if (value != null && maxValue != null && getWidth() > 0) {
                // A colour of 0 counts as unset and is replaced by a default resource colour.
                if (lessPartColor == 0) {
                    lessPartColor = getResources().getColor(
                            R.color.default_color_14);
                }
                if (itemBackgroundColor == 0) {
                    setItemBackgroundResId(R.color.default_color_1);
                }
                if (greaterPartColor == 0) {
                    greaterPartColor = getResources().getColor(
                            R.color.default_color_13);
                }

                leftPaint.setColor(itemBackgroundColor);
                inset = DeviceUtils.dpToPx(2f);
                // Both rectangles start with zero width at the left inset and span the height
                // minus the inset at top and bottom; their horizontal edges are moved on every
                // draw below.
                leftRect = new RectF(inset, inset, inset, getHeight() - inset);
                rightRect = new RectF(inset, inset, inset, getHeight() - inset);
            }
        }

        if (leftRect != null && rightRect != null) {
            final int currentProgress = progress;
            // Linear interpolation by step; for example, fromValue 2, value 6 and step 25 give 2 +
            // 4 * 25 / 50 = 4.
            double animatedValue = fromValue + (value - fromValue) * currentProgress
                    / 50.0;
            double previousAnimatedValue = previousValue
                    + currentProgress * (toValue - previousValue) / 50.0;

            float x = valueToX(animatedValue);
            // Positions closer than 0.01 count as equal, so the coloured segment collapses to zero
            // width at x.
            if (Math.abs(animatedValue - previousAnimatedValue) < 0.01) {
                leftRect.right = x;
                rightRect.left = x;
                rightRect.right = x;
            } else {
                float previousX = valueToX(previousAnimatedValue);
                // The left rectangle ends at the smaller of the two positions and the right one
                // covers the gap, coloured greater when the moving value is ahead of the
                // comparison value and less otherwise.
                if (animatedValue > previousAnimatedValue) {
                    leftRect.right = previousX;
                    rightRect.left = previousX;
                    rightRect.right = x;
                    rightPaint.setColor(greaterPartColor);
                } else {
                    leftRect.right = x;
                    rightRect.left = x;
                    rightRect.right = previousX;
                    rightPaint.setColor(lessPartColor);
                }
            }

            canvas.drawRect(leftRect, leftPaint);
            canvas.drawRect(rightRect, rightPaint);
        }
    }

    public final void stopAnimation()
    {
        // Removes only posts still waiting in handler's queue; a run already under way is not
        // interrupted.
        handler.removeCallbacks(animationRunnable);
    }

    public void setAnimationInitialDelay(int milliseconds)
    {
        this.animationInitialDelay = milliseconds;
    }
    
    public int getAnimationInitialDelay() {
        return animationInitialDelay;
    }

    public final void setValueImmediately(double value, int maxValue)
    {
        // All four endpoints are set equal, so every step draws the same position and no coloured
        // segment appears.
        this.value = this.fromValue = value;
        this.previousValue = this.toValue = value;
        this.maxValue = maxValue;
        leftRect = null;
        rightRect = null;
        invalidate();
    }

    public final void animateTo(double value, double previousValue)
    {
        // The new animation starts where the previous one was heading, or at the passed comparison
        // value when no value has been set yet; the parameter previousValue becomes the comparison
        // target toValue.
        this.fromValue = this.value != null ? this.value : previousValue;
        this.previousValue = this.toValue != null ? this.toValue
                : previousValue;
        this.value = value;
        this.toValue = previousValue;
        // maxValue is fixed at 10 here, so values are read on a 0 to 10 scale whatever an earlier
        // setValueImmediately call set.
        maxValue = 10;
        stopAnimation();
        leftRect = null;
        rightRect = null;
        progress = 0;
        handler.removeCallbacks(animationRunnable);

        lastProgress = 0;
        progress = 0;
        // Clearing startTime makes updateProgress restart the clock on the first tick after the
        // delay.
        startTime = null;
        invalidate();

        handler.postDelayed(animationRunnable, animationInitialDelay);
    }

    Runnable animationRunnable = new ProgressTicker(this);

    public Double getValue()
    {
        return value;
    }

    public void setItemBackgroundResId(int resId)
    {
        itemBackgroundColor = getResources().getColor(resId);
    }
    
    public void setItemBackgroundGreaterPartResId(int resId) 
    {
        greaterPartColor = getResources().getColor(resId);
    }
    
    public void setItemBackgroundLessPartResId(int resId) 
    {
        lessPartColor = getResources().getColor(resId);
    }

    private float valueToX(double value)
    {
        // Maps value onto the width between the insets; with maxValue 10, inset 2 and width 104,
        // value 5 gives 2 + 0.5 * 100 = 52.
        double width = value / maxValue;
        float x = inset + (float) (width * (getWidth() - 2 * inset));
        return x;
    }

}
