/*
 * A Gallery that holds off layout passes for a while after touch gestures. onScroll and
 * onSingleTapUp stamp the current time and reset the factor to 1, and onFling scales the factor by
 * fling speed. onLayout delegates to the superclass only once more than 500 ms times that factor
 * has passed since the stamp.
 */
package ru.fennevex.mobile.screen.profile;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ImageGallery extends Gallery {
    public ImageGallery(Context context) {
        super(context);
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before any gesture both fields are zero, so the threshold is zero and layout runs.
     */
    private long lastScrollTime;
    private float scrollFactor;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Skip relayout while a scroll or fling is still settling
        if (Math.abs(SystemClock.uptimeMillis() - lastScrollTime) > 500f * scrollFactor) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        lastScrollTime = SystemClock.uptimeMillis();
        scrollFactor = 1;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling at 2000 px/s gives a factor of 20, so layout waits until 10 s after the last
        // scroll or tap stamp; this method does not update the stamp.
        scrollFactor =  Math.abs(velocityX  / 100f);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        lastScrollTime = SystemClock.uptimeMillis();
        scrollFactor = 1;
        return super.onSingleTapUp(ev);
    }
}
