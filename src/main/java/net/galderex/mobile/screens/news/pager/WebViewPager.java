package net.galderex.mobile.screens.news.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.galderex.mobile.uicomponents.CustomWebView;

/**
 * Remembers the x of the last scroll check so that the current page's {@link CustomWebView}
 * can decide whether it keeps the touch events instead of the pager.
 */
public class WebViewPager extends ViewPager {

    private CustomWebView currentPageWebView;
    private int lastScrollDirection;

    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        int w = getWidth();
        // Despite the name, the margin is 15 percent of the width on each side.
        int percents20 = Math.round(w * 0.15f);
        lastScrollDirection = -dx;
        return (x >= percents20 && x <= w - percents20);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        CustomWebView webView = currentPageWebView;
        if (webView != null) {
            // Reports the pager as able to scroll only while the page's web view cannot scroll in
            // that direction itself.
            return !webView.canScrollInside(direction);
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CustomWebView webView = currentPageWebView;
        // Passes the last direction recorded by the scroll check, so the web view may keep the gesture.
        if (webView != null && webView.canScrollInside(lastScrollDirection)) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public CustomWebView getCurrentPageWebView() {
        return currentPageWebView;
    }

    public void setCurrentPageWebView(CustomWebView currentPageWebView) {
        this.currentPageWebView = currentPageWebView;
    }
}
