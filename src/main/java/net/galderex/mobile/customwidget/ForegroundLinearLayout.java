/*
 * Lets a LinearLayout draw a foreground drawable over its children by delegating to a
 * ForegroundHelper. Each drawable-state, layout, size, draw and touch hook first calls the
 * superclass and then forwards to the helper, except touch, where the helper sees the event first.
 * The helper must exist before any of these hooks run.
 */
package net.galderex.mobile.customwidget;

import net.galderex.mobile.uicomponents.ForegroundHelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ForegroundLinearLayout extends LinearLayout {
    private ForegroundHelper foregroundHelper;

    public ForegroundLinearLayout(Context context) {
        super(context);
        // setForeground may run during super(...) and create the helper; the field has no
        // initializer, so that helper survives and the check avoids replacing it.
        if (foregroundHelper == null) {
            foregroundHelper = new ForegroundHelper(this);
        }
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (foregroundHelper == null) {
            foregroundHelper = new ForegroundHelper(this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the helper's drawable lets its invalidations and animations redraw this view.
        return super.verifyDrawable(who) || foregroundHelper.isCurrentDrawable(who);
    }

    @TargetApi(11)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        foregroundHelper.jumpToCurrentState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        foregroundHelper.drawableStateChanged();
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (foregroundHelper == null) {
            foregroundHelper = new ForegroundHelper(this);
        }
        // The helper's setBackground stores the foreground drawable; layout and redraw are then
        // requested so it is placed and shown.
        foregroundHelper.setBackground(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout marks the helper dirty only when bounds changed, while a size change always does.
        foregroundHelper.setDirty(changed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        foregroundHelper.dirty = true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the foreground paints over the background and children.
        foregroundHelper.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hotspot is set before the event is handled so state-driven feedback starts at the
        // touch point.
        foregroundHelper.setHotspot(event);
        return super.onTouchEvent(event);
    }
}
