/*
 * Tracks how far the visible area has scrolled through the page content and tells a listener when
 * it crosses into or out of the top-most 5% at the bottom. The reachedBottom flag makes each
 * crossing fire once, so repeated scroll events inside the same zone stay silent.
 */
package ru.fennevex.mobile.screen.news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import ru.fennevex.mobile.utils.D;

public class CustomWebView extends WebView {
	
	public static final float PERCENT_LIMIT = 0.95F;
	private boolean reachedBottom = false;
	
	private Listener listener;

	public CustomWebView(Context context) {
		super(context);
	}
	
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public CustomWebView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    	super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    	
    	float percent = getContentPercent();
    	D.i("onScrollChanged", "" + percent + "%");
    	// A value of exactly 0.95 matches neither branch and leaves the state unchanged.
    	if(percent > PERCENT_LIMIT && !this.reachedBottom){
    		this.reachedBottom = true;
    		if(listener != null)
    			listener.onWebViewReachedBottomArea();
    	
    	} else if(percent < PERCENT_LIMIT && this.reachedBottom){
    		this.reachedBottom = false;
    		if(listener != null)
    			listener.onWebViewLeftBottomArea();
    	}
    }
    
    public void setOnScrollPositionListener(Listener l){
    	this.listener = l;
    }
    
    public interface Listener { 
    	public abstract void onWebViewReachedBottomArea();
    	public abstract void onWebViewLeftBottomArea(); 
    }

    /**
     * Returns a fraction, not a percentage: the bottom of the viewport in content pixels divided
     * by the scaled content height. For example, scrollY 1000, top 0, height 800 and content
     * height 1000 at scale 1.8 give 1800/1800 = 1.0. Before any content is loaded the content
     * height is 0 and the result is 0.
     */
    public float getContentPercent(){
    	float top = getTop();
    	float height = getHeight();
    	float contentHeight = getContentHeight();
    	float scale = getScale();
    	float posY = getScrollY();

    	return contentHeight != 0 ? (posY - top + height)/(contentHeight * scale) : 0;

    }
}
