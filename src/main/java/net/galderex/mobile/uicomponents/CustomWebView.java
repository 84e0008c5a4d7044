package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of a news page inside a pager; tells the pager whether the page itself still scrolls
 * sideways, so the swipe stays with the page.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the page content can scroll further in the given horizontal direction (negative:
     * left, positive: right).
     */
    public boolean canScrollInside(int direction) {
        // This is the WebView's own check, reflecting how far the page is currently scrolled.
        return canScrollHorizontally(direction);
    }
}
