package auth.wgni;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the login page: an address carrying the access token ends the login, a page that does
 * not load shows the error.
 */
final class AuthWebViewClient extends WebViewClient {
    private final WGNILoginActivity activity;

    AuthWebViewClient(WGNILoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true keeps the web view from loading the auth address itself.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.isAuthUrl(url)) {
            activity.processAuthUrl(url);
            return true;
        }
        return false;
    }

    /**
     * An auth address that starts loading without passing the override above is stopped and
     * processed here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.isAuthUrl(url)) {
            view.stopLoading();
            activity.processAuthUrl(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.hideProgress();
    }

    /**
     * Any error reported here hides the progress and shows the error view.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.hideProgress();
        activity.showError();
    }
}
