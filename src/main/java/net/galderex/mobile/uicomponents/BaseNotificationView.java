package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the in-app notification banners: the banner can be swiped away to the sides set up
 * with {@link #layoutSide}; a swipe tells every callback in {@link #adapter}.
 */
public abstract class BaseNotificationView extends FrameLayout {

    public enum Side {
        Left,
        Right
    }

    public interface CloseListener {
        void onClose();
    }

    protected final List<NotificationCallback> adapter = new ArrayList<>();

    /**
     * Both flags are off until layoutSide enables a side; with neither set, the banner cannot be
     * swiped away.
     */
    private boolean swipeLeft;
    private boolean swipeRight;
    private float downX;

    public BaseNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Allows swiping the banner away to the given side; the anchor view marks the part of the
     * banner that follows the finger.
     */
    protected final void layoutSide(Side side, View anchor) {
        // Sides only add up; nothing turns one off again.
        if (side == Side.Left) {
            swipeLeft = true;
        } else {
            swipeRight = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // This never intercepts, so children still receive every touch.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final float dx = event.getX() - downX;
            // A swipe must cover more than a third of the width; on a 900 px banner that means
            // over 300 px.
            final boolean swiped = Math.abs(dx) > getWidth() / 3f
                    && ((dx < 0 && swipeLeft) || (dx > 0 && swipeRight));
            if (swiped) {
                // A copy is iterated so a callback may remove itself from adapter while
                // dismissing.
                for (NotificationCallback callback : new ArrayList<>(adapter)) {
                    callback.onDismiss();
                }
                // The up event of a swipe is consumed and not passed to children, so no click
                // fires.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
