/*
 * Draws an indeterminate progress bar: a full background rectangle plus a fill segment whose
 * centre moves across the width and wraps around the edges. Two infinite animators drive the
 * centre and the segment width through the startPosition and widthPercent setters. They start when
 * the view is attached or startAnimations is called, and stop on detach or cancelAnimators.
 */
package net.galderex.mobile.uicomponents;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.fennevex.mobile.R;

public class LoadingView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centre of the fill segment as a fraction of the width, from 0 to 1.
     */
    private float startPosition;
    /**
     * Full segment width as a fraction of the view width.
     */
    private float widthPercent;
    private ObjectAnimator widthAnimator;
    private ObjectAnimator positionAnimator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundPaint.setColor(getResources().getColor(R.color.default_color_17));
        fillPaint.setColor(getResources().getColor(R.color.default_color_7));
    }

    public void setWidthPercent(float width) {
        this.widthPercent = width;
        // Redraws here. The width animator calls this on every frame, which also makes position
        // changes visible.
        invalidate();
    }

    /**
     * Set position of the moving bar as a fraction of the view width.
     * @param startPosition
     */
    public void setStartPosition(float startPosition) {
        this.startPosition = startPosition;
    }

    public float getStartPosition() {
        return startPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);

        // Example at width 100, position 0.9 and widthPercent 0.4: startX is 90 and halfWidth is
        // 20, so the segment spans 70 to 110. endFreeSpace is -10, so the overflow is drawn again
        // from 0 to 10.
        float startX = startPosition * getWidth();
        float halfWidth = widthPercent * getWidth() / 2;
        float endFreeSpace = getWidth() - (startX + halfWidth);
        float startFreeSpace = startX - halfWidth;
        canvas.drawRect(startFreeSpace, 0f, startX + halfWidth, getHeight(), fillPaint);
        if (endFreeSpace < 0f) {
            canvas.drawRect(0f, 0f, -endFreeSpace, getHeight(), fillPaint);
        }
        // Mirror case: position 0.1 gives startFreeSpace -10, so 90 to 100 is filled on the right.
        if (startFreeSpace < 0f) {
            canvas.drawRect(getWidth() + startFreeSpace, 0f, getWidth(), getHeight(), fillPaint);
        }
    }

    public final void cancelAnimators() {
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }

        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
    }

    public final void startAnimations() {
        // Cancelling first keeps repeated calls from stacking animators on the same properties.
        cancelAnimators();
        positionAnimator = ObjectAnimator.ofFloat(this, "startPosition", 0f, 1f).setDuration(636);
        // A null interpolator makes the position advance linearly. The two durations differ, so
        // the width and position cycles drift against each other.
        positionAnimator.setInterpolator(null);
        positionAnimator.setRepeatCount(ValueAnimator.INFINITE);
        positionAnimator.start();
        // Width values pass through PulseEvaluator between 0 and 1.
        widthAnimator = ObjectAnimator.ofObject(this, "widthPercent", new PulseEvaluator((byte) 0), (Float) 0f, (Float) 1f).setDuration(1920);
        widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
        widthAnimator.setInterpolator(null);
        widthAnimator.start();
    }

    //region Lifecycle
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both infinite animators once the view leaves the window.
        cancelAnimators();
    }
    //endregion
}
