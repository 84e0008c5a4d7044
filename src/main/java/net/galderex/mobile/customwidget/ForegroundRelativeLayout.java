/*
 * Lets a RelativeLayout draw a foreground drawable over its children by delegating to a
 * ForegroundHelper. The constructors chain to the three-argument one, which creates the helper.
 * Drawable-state, layout, size, draw and touch hooks forward to the helper after the superclass,
 * except touch, which goes to the helper first.
 */
package net.galderex.mobile.customwidget;

import net.galderex.mobile.uicomponents.ForegroundHelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ForegroundRelativeLayout extends RelativeLayout {
    private ForegroundHelper foregroundHelper;

    public ForegroundRelativeLayout(Context context) {
        this(context, null);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setForeground may run inside super(...) and create the helper first; the field has no
        // initializer, so the check keeps that helper instead of replacing it.
        if (foregroundHelper == null) {
            foregroundHelper = new ForegroundHelper(this);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Recognizing the helper's drawable lets its invalidation and animation callbacks reach
        // this view.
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
        // Keeps the foreground's pressed or focused state in step with the layout's.
        foregroundHelper.drawableStateChanged();
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (foregroundHelper == null) {
            foregroundHelper = new ForegroundHelper(this);
        }
        // The helper's setBackground stores the foreground; requestLayout and invalidate make it
        // be re-placed and redrawn.
        foregroundHelper.setBackground(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Bounds are marked dirty only when layout reports a change; onSizeChanged below always
        // marks them.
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
        // After super.draw, so the foreground covers the children.
        foregroundHelper.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hotspot is updated before super handles the event, so touch feedback is positioned
        // at the touch point.
        foregroundHelper.setHotspot(event);
        return super.onTouchEvent(event);
    }
}
