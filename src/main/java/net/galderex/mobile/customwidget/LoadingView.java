/*
 * Draws an indeterminate progress bar: a background strip with a segment that slides left to right
 * and wraps around the edges. Two infinite ObjectAnimators drive it. startPosition moves linearly
 * from 0 to 1 every 636 ms, and widthPercent runs from 0 to 1 through PercentEvaluator every 1920
 * ms. They start when the view is attached and stop when it is detached.
 */
package net.galderex.mobile.customwidget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.fennevex.mobile.R;

@TargetApi(11)
public class LoadingView extends View {

    private final Paint backgroundPaint;
    private final Paint barPaint;

    private float widthPercent;
    private float startPosition;

    private ObjectAnimator positionAnimator;
    private ObjectAnimator widthAnimator;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(getResources().getColor(R.color.default_color_17));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(getResources().getColor(R.color.default_color_7));
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this setter invalidates, so redraws follow the frames of the width animator.
     */
    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
        invalidate();
    }

    public void setStartPosition(float startPosition) {
        this.startPosition = startPosition;
    }

    public float getStartPosition() {
        return startPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // The segment is centred on startPosition * width. Example: width 100, startPosition 0.9
        // and widthPercent 0.4 give a span of 70 to 110; the 10 px past the right edge is drawn
        // again from 0 to 10.
        float startX = startPosition * getWidth();
        float endX = startX + getWidth() * widthPercent / 2;
        float delta = getWidth() - endX;
        canvas.drawRect(startX - getWidth() * widthPercent / 2, 0, endX, getHeight(), barPaint);

        if (delta < 0) {
            canvas.drawRect(0, 0, -delta, getHeight(), barPaint);
        }

        // The same wrap applies on the left: the part below x = 0 is drawn at the right end.
        if (startX - getWidth() * widthPercent / 2 < 0) {
            canvas.drawRect(getWidth() + startX - getWidth() * widthPercent / 2, 0, getWidth(), getHeight(),
                    barPaint);
        }
    }

    public final void startAnimations() {
        // Cancels the old animators first, so calling this again does not leave two pairs running.
        cancelAnimations();
        positionAnimator = ObjectAnimator.ofFloat(this, "startPosition", 0f, 1f).setDuration(636);

        // A null interpolator makes the animator run linearly, giving a steady slide.
        positionAnimator.setInterpolator(null);
        positionAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        positionAnimator.start();

        widthAnimator = ObjectAnimator.ofObject(this, "widthPercent", new PercentEvaluator(), 0f, 1f).setDuration(1920);
        widthAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        widthAnimator.setInterpolator(null);
        widthAnimator.start();
    }

    public final void cancelAnimations() {
        if (positionAnimator != null) {
            positionAnimator.cancel();
        }

        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }
}
