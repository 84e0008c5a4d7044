package net.galderex.mobile.screens.about;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.galderex.mobile.screens.Navigator;

/**
 * Web client of WebActivity: a failed load shows the app's error page, and links in inline
 * content open in the browser.
 */
final class WebClient extends WebViewClient {

    final WebActivity activity;

    WebClient(WebActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the flag is set, every navigation goes to the browser and returning true keeps the
        // WebView from loading it. Returning false lets the WebView load it itself.
        if (activity.mShouldRedirectToBrowser) {
            Navigator.openUrl(activity, url);
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Draws the app's error HTML in this WebView in place of the failed page.
        view.loadDataWithBaseURL(null, activity.getErrorHtml(), "text/html", "utf-8", null);
    }
}
