package auth.wgni.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the web view the focus when it is touched, so its text fields take keyboard input.
 */
final class WebViewTouchListener implements View.OnTouchListener {
    private final CustomWebView webView;

    WebViewTouchListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // A web view without focus does not bring up the keyboard for its fields, so focus
                // is taken on down and up.
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the web view, so taps and scrolls still reach the
        // page.
        return false;
    }
}
