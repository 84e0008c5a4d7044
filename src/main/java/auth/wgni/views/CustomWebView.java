/*
 * WebView that tracks whether its viewport has reached the last 5 percent of the content.
 * getContentPercent turns the scroll position, view height and scaled content height into a ratio,
 * and onScrollChanged flips nearEnd as that ratio crosses 0.95. Each constructor also requests
 * focus and installs a touch listener.
 */
package auth.wgni.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    /**
     * Set when the ratio rises above 0.95 and cleared when it drops below, so each crossing
     * changes it once; a ratio of exactly 0.95 leaves it unchanged.
     */
    private boolean nearEnd = false;
    private ScrollPositionListener scrollListener;

    public CustomWebView(Context context) {
        super(context);
        initView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Shared by all three constructors, so focus and touch handling apply however the view is
     * built.
     */
    private void initView() {
        // Gets focus to the WebView, when it is shown 
        this.requestFocus(View.FOCUS_DOWN);
        this.setOnTouchListener(new WebViewTouchListener(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Track whether the view is scrolled near the end of its content
        float percentScrolledInThisView = getContentPercent();

        if (percentScrolledInThisView > 0.95f && !nearEnd) {
            nearEnd = true;
            if (scrollListener != null) {
            }
        } else if (percentScrolledInThisView < 0.95f && nearEnd) {
            nearEnd = false;
        }
    }

    public void setOnScrollPositionListener(ScrollPositionListener listener) {
        scrollListener = listener;
    }

    /**
     * Adds the viewport height to the scroll offset and divides by the content height in pixels.
     * For example, scrollY 1450, top 0, height 500 and content 1000 at scale 2 gives 1950 / 2000 =
     * 0.975. The result is 0 while the content height is 0.
     */
    public float getContentPercent() {
        float contentScreenOffset = getTop();
        float viewportHeight = getHeight();
        float contentHeight = getContentHeight();
        float contentToScreen = getScale();
        float currentScrollPosition = getScrollY();

        float amountScrolledInThisView = currentScrollPosition
                - contentScreenOffset + viewportHeight;
        float percentScrolledInThisView = 0f;
        if (contentHeight != 0) {
            percentScrolledInThisView = amountScrolledInThisView
                    / (contentHeight * contentToScreen);
        }

        return percentScrolledInThisView;
    }
}
