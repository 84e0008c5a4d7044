/*
 * Image view that paints two ForegroundHelper layers over its image: the secondary layer first,
 * then the primary on top. The standard foreground setters go to the primary layer, while
 * setSecondaryLayer loads a drawable by resource id. Each View hook that concerns drawables (state
 * changes, state jumps, verification, layout and size changes, touch hotspots) is forwarded to
 * both layers.
 */
package net.galderex.mobile.customwidget;

import net.galderex.mobile.uicomponents.ForegroundHelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view which has a 2 foregrounds on it
 */
public class MultiLayersImageView extends ImageView {

    private ForegroundHelper primaryLayer;
    private ForegroundHelper secondaryLayer;

    public MultiLayersImageView(Context context) {
        this(context, null);
    }

    public MultiLayersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @see android.widget.ImageView#ImageView(android.content.Context, android.util.AttributeSet, int)
     */
    public MultiLayersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        primaryLayer = new ForegroundHelper(this);
        secondaryLayer = new ForegroundHelper(this);
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        primaryLayer.setGravity(foregroundGravity);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returning true for either layer's current drawable lets the view accept invalidation and
        // scheduling requests from those drawables as well as its own.
        return super.verifyDrawable(who) || primaryLayer.isCurrentDrawable(who)
                || secondaryLayer.isCurrentDrawable(who);
    }

    /**
     * jumpDrawablesToCurrentState exists from API 11, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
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

    @Override
    public void setForeground(Drawable drawable) {
        // The standard foreground API drives only the primary layer; layout and redraw are
        // requested because the drawable changed.
        primaryLayer.setBackground(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes the layout's changed flag to both layers, while onSizeChanged marks them dirty
        // unconditionally.
        primaryLayer.setDirty(changed);
        secondaryLayer.setDirty(changed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order puts the secondary layer beneath the primary one, with both above the
        // image.
        secondaryLayer.draw(canvas);
        primaryLayer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        primaryLayer.dirty = true;
        secondaryLayer.dirty = true;
    }

    public final void setSecondaryLayer(int drawableId, int gravity) {
        Drawable drawable;
        // A resource id of 0 clears the secondary layer instead of loading a drawable.
        if (drawableId == 0) {
            drawable = null;
        } else {
            Resources resources = getContext().getResources();
            drawable = resources.getDrawable(drawableId);
        }
        secondaryLayer.setBackground(drawable);
        secondaryLayer.setGravity(gravity);
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both layers get the touch position before the default handling, whose result is returned
        // unchanged.
        primaryLayer.setHotspot(ev);
        secondaryLayer.setHotspot(ev);
        return super.onTouchEvent(ev);
    }
}
