package net.galderex.mobile.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view with 2 foregrounds.
 */
public class MultiLayersImageView extends ImageView {

    /**
     * The primary layer backs setForeground and setForegroundGravity; the secondary layer is set
     * only through setSecondaryForeground.
     */
    private ForegroundHelper primaryLayer = new ForegroundHelper(this);
    private ForegroundHelper secondaryLayer = new ForegroundHelper(this);

    public MultiLayersImageView(Context context) {
        this(context, null);
    }

    public MultiLayersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLayersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        primaryLayer.setGravity(foregroundGravity);
    }

    /**
     * If your drawable is not this {@link android.widget.ImageView}'s content
     * or foreground, you should implement and return true for the specific
     * Drawable to be displayed.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Both layers must be checked here, or invalidations and animation callbacks from their
        // drawables would be ignored.
        return super.verifyDrawable(who) || primaryLayer.isCurrentDrawable(who) || secondaryLayer.isCurrentDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        primaryLayer.jumpToCurrentState();
        secondaryLayer.jumpToCurrentState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        primaryLayer.drawableStateChanged();
        secondaryLayer.drawableStateChanged();
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the content in
     * the view.
     *
     * @param drawable Drawable to be drawn on top of the content
     * @attr ref android.R.styleable#View_foreground
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void setForeground(Drawable drawable) {
        primaryLayer.setBackground(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The changed flag is passed on so each layer recomputes its drawable bounds only when the
        // layout actually moved.
        primaryLayer.setDirty(changed);
        secondaryLayer.setDirty(changed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The secondary layer is drawn first, so the primary foreground always ends up on top.
        secondaryLayer.draw(canvas);
        primaryLayer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        primaryLayer.dirty = true;
        secondaryLayer.dirty = true;
    }

    /**
     * Set secondary foreground layer resource and gravity.
     *
     * @param resource layer resource.
     * @param gravity image gravity mode.
     */
    public final void setSecondaryForeground(int resource, int gravity) {
        // A resource of 0 clears the secondary layer instead of trying to load a drawable.
        Drawable drawable = resource == 0 ? null : getContext().getResources().getDrawable(resource);
        secondaryLayer.setBackground(drawable);
        secondaryLayer.setGravity(gravity);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch position goes to both layers before normal handling so their drawables can
        // place ripple hotspots.
        primaryLayer.setHotspot(event);
        secondaryLayer.setHotspot(event);
        return super.onTouchEvent(event);
    }
}
