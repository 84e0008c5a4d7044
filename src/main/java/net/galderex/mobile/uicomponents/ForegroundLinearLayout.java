/*
 * Draws a foreground drawable over a LinearLayout by forwarding drawable callbacks, layout and
 * size changes, drawing and touch events to a ForegroundHelper. The helper draws after super.draw,
 * so the foreground appears above the children.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Foreground Linear Layout.
 */
public class ForegroundLinearLayout extends LinearLayout {
    
    /**
     * Field initializers run after the super constructor, which may already have called
     * setForeground and created the helper; the check keeps that instance rather than replacing it
     * and losing its drawable.
     */
    private ForegroundHelper foreground = this.foreground != null ? this.foreground : new ForegroundHelper(this);

    /**
     * Class constructor.
     * @param context - context
     */
    public ForegroundLinearLayout(final Context context) {
        super(context);
    }

    /**
     * Class constructor.
     * @param context - context
     * @param attrs - attributes
     */
    public ForegroundLinearLayout(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // Accepting the foreground drawable lets it invalidate and schedule animation on this view
        // through the drawable callback.
        return super.verifyDrawable(who) || foreground.isCurrentDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        foreground.jumpToCurrentState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        foreground.drawableStateChanged();
    }

    @Override
    public void setForeground(final Drawable drawable) {
        if (foreground == null) {
            // Called from the super constructor, before field initializers have run.
            foreground = new ForegroundHelper(this);
        }
        foreground.setBackground(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        foreground.setDirty(changed);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Marked dirty on any size change, whereas onLayout passes only its changed flag.
        foreground.dirty = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        foreground.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The helper receives the touch position before LinearLayout handles the event.
        foreground.setHotspot(event);
        return super.onTouchEvent(event);
    }
}
