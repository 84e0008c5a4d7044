/*
 * Pager that shares horizontal gestures with the web view of the current page, which is set
 * through setCurrentPageWebView. canScroll records each touch's x position and returns true only
 * inside the middle band. canScrollHorizontally and onInterceptTouchEvent ask the web view whether
 * it handles the scroll itself. Without a web view, the base pager behaviour applies.
 */
package net.galderex.mobile.screens.news;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.galderex.mobile.uicomponents.CustomWebView;

import uk.co.belrevan.edgeeffectoverride.ViewPager;

public class WebViewPager extends ViewPager {

    private int touchX;
    private CustomWebView webView;

    public WebViewPager(final Context activity) {
        super(activity);
    }

    public WebViewPager(final Context activity, final AttributeSet attrs) {
        super(activity, attrs);
    }

    /** Remembers the touch position and allows paging only outside the 15% edge zones. */
    @Override
    protected final boolean canScroll(final View v, final boolean checkV,
                                      final int dx, final int x, final int y) {
        int w = getWidth();
        // Example: width 1080 gives edge bands of 162 px, so x from 162 to 918 returns true.
        int bz = Math.round(w * 0.15f);
        // getDir reads this value in onInterceptTouchEvent.
        touchX = x;
        return x >= bz && x <= w - bz;
    }

    @Override
    protected final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public boolean canScrollHorizontally(final int direction) {
        if (webView != null) {
            // Reports false while the web view handles that direction itself.
            return !webView.handlesScroll(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (webView != null && webView.handlesScroll(getDir())) {
            // Stops ancestor views from taking the gesture while the web view scrolls, and allows
            // it again otherwise. The decision is made again on every intercepted event.
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    private int getDir() {
        return touchX;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    public CustomWebView getCurrentPageWebView() {
        return webView;
    }

    public void setCurrentPageWebView(CustomWebView webView) {
        this.webView = webView;
    }
}
