/*
 * Draws a foreground drawable over a RelativeLayout in the same way as ForegroundLinearLayout:
 * drawable state, layout and size changes, drawing and touch hotspots are forwarded to a
 * ForegroundHelper, which draws after the children.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Foreground Relative Layout. 
 */
public class ForegroundRelativeLayout extends RelativeLayout {
    
    /**
     * No initializer, so a helper that setForeground creates during the super constructor survives
     * field initialization.
     */
    private ForegroundHelper foreground;

    /**
     * Class constructor.
     *   
     * @param context - context
     */
    public ForegroundRelativeLayout(final Context context) {
        // Both shorter constructors chain to the three-argument one, so its null check runs on
        // every construction path.
        this(context, null);
    }

    /**
     * Class constructor.
     * @param context - context
     * @param attrs - attributes
     */
    public ForegroundRelativeLayout(final Context context,
            final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Class constructor.
     *   
     * @param context - context
     * @param attrs - attributes
     * @param defStyle - the default style to apply to this view
     */
    public ForegroundRelativeLayout(final Context context,
            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Creates the helper only when the super constructor has not already done so through
        // setForeground.
        if (foreground == null) {
            foreground = new ForegroundHelper(this);
        }
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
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
        // The null case arises when the super constructor calls this method before the constructor
        // body has run.
        if (foreground == null) {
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
        // Marked dirty on any size change, independently of the changed flag that onLayout passes.
        foreground.dirty = true;
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        foreground.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The hotspot is updated from the event before RelativeLayout handles it, and the default
        // handling's result is returned.
        foreground.setHotspot(event);
        return super.onTouchEvent(event);
    }
}
