/*
 * Draws one drawable over a host view on the host's behalf. The host forwards its drawing,
 * drawable-state, touch and jump-to-state events here and can use isCurrentDrawable to check a
 * drawable. Bounds are not worked out when the drawable or the size changes: setBackground or
 * setDirty(true) only marks them stale, and the next draw places the drawable by gravity inside
 * the view's full area or its padded area, then clears the flag. Setting or clearing the drawable
 * also switches the host's will-not-draw flag so that draw gets called.
 */
package net.galderex.mobile.uicomponents;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a drawable over a host view.
 */
public final class ForegroundHelper {

    /**
     * Receives the drawable's invalidation callbacks and supplies its size, padding and drawable
     * state.
     */
    private View hostView;

    private Drawable background;
    /**
     * FILL stretches the drawable over the whole target area.
     */
    private int gravity = Gravity.FILL;

    /**
     * These two rects are reused on each recompute so draw does not allocate.
     */
    private final Rect bounds = new Rect();
    private final Rect resolvedBounds = new Rect();

    /**
     * True places the drawable in the view's full area; false insets that area by the view's
     * padding.
     */
    protected boolean fillBounds = true;
    /**
     * Set by setBackground and setDirty; only draw clears it.
     */
    public boolean dirty = false;

    public ForegroundHelper(View view) {
        this.hostView = view;
    }

    /**
     * Sets the gravity used to position the drawable.
     */
    public final void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // A missing horizontal part defaults to START and a missing vertical part to TOP, e.g.
            // CENTER_VERTICAL becomes CENTER_VERTICAL | START.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            if (this.gravity == Gravity.FILL && background != null) {
                Rect padding = new Rect();
                background.getPadding(padding);
            }

            hostView.requestLayout();
        }
    }

    /**
     * Supply a Drawable that is to be rendered on top/bottom of all child views in the layout.
     */
    public final void setBackground(Drawable background) {
        Drawable previousDrawable = this.background;
        if (previousDrawable != background) {
            // The old drawable is detached and its scheduled frames are cancelled, so it can no
            // longer invalidate or animate the host.
            if (previousDrawable != null) {
                previousDrawable.setCallback(null);
                hostView.unscheduleDrawable(this.background);
            }

            dirty = true;
            this.background = background;

            if (background != null) {
                // Lets the host's draw pass run even when it would otherwise skip drawing;
                // clearing the drawable sets the flag back.
                hostView.setWillNotDraw(false);
                // With the host as callback, animated or state-driven drawables can invalidate it.
                background.setCallback(hostView);
                if (background.isStateful()) {
                    // The new drawable starts out in the host's current pressed or focused state.
                    background.setState(hostView.getDrawableState());
                }
                if (this.gravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    background.getPadding(padding);
                }
            } else {
                hostView.setWillNotDraw(true);
            }
        }
    }

    /**
     * The host calls this from its own drawableStateChanged so the drawable follows state changes.
     */
    public final void drawableStateChanged() {
        Drawable foreground = this.background;
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(hostView.getDrawableState());
        }
    }

    /**
     * Passing false has no effect, so a pending recompute is never cancelled here.
     */
    public final void setDirty(boolean isDirty) {
        if (isDirty) {
            this.dirty = true;
        }
    }

    /**
     * Example: a 200x100 view with 10 px padding and fillBounds false gets the area (10, 10, 190,
     * 90); with CENTER gravity, a 24x24 drawable in the full area (0, 0, 200, 100) lands at (88,
     * 38, 112, 62).
     */
    public final void draw(Canvas canvas) {
        if (this.background != null) {
            Drawable foreground = this.background;
            if (this.dirty) {
                this.dirty = false;

                final Rect selfBounds = this.bounds;
                final Rect overlayBounds = this.resolvedBounds;

                // Size comes from the host's last layout position, not its measured size.
                final int w = hostView.getRight() - hostView.getLeft();
                final int h = hostView.getBottom() - hostView.getTop();

                if (this.fillBounds) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(hostView.getPaddingLeft(),
                                   hostView.getPaddingTop(),
                                   w - hostView.getPaddingRight(),
                                   h - hostView.getPaddingBottom());
                }

                Gravity.apply(gravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            // The drawable is drawn on every call, using whatever bounds were last computed.
            foreground.draw(canvas);
        }
    }

    /**
     * Only on API 21 and later, and only on ACTION_DOWN, does this move the drawable's hotspot to
     * the touch point in view coordinates.
     */
    public final void setHotspot(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= 21) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Drawable foreground = this.background;
                if (foreground != null) {
                    foreground.setHotspot(event.getX(), event.getY());
                }
            }
        }
    }

    /**
     * Compares by identity, so only the exact drawable object set here matches.
     */
    public final boolean isCurrentDrawable(Drawable dr) {
        return dr == background;
    }

    /**
     * Makes the drawable skip any running state-transition animation.
     */
    public final void jumpToCurrentState() {
        Drawable foreground = this.background;
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

}
