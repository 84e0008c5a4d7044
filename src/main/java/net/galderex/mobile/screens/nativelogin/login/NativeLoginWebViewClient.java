/*
 * Watches navigation in the login WebView and reports back to the native login fragment. URL loads
 * can store an email taken from a state parameter, send account pages to an external app chooser,
 * or report an error status. Page starts carrying access_token go to onLoginRedirect, and page
 * finishes inject button handlers and blank the view. Load errors and main-frame HTTP errors reach
 * the fragment as their numeric code.
 */
package net.galderex.mobile.screens.nativelogin.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.nativelogin.inapp.LoginException;
import net.galderex.mobile.uicomponents.LenientWebViewClient;
import timber.log.Timber;

final class NativeLoginWebViewClient extends LenientWebViewClient {

    final NativeLoginFragment fragment;

    NativeLoginWebViewClient(NativeLoginFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Email capture only runs while the fragment's savedEmail is still empty, so the first URL
        // containing auth or signin plus state sets it and later URLs leave it unchanged.
        if ((url.contains("auth") || url.contains("signin")) &&
                url.contains("state") && fragment.savedEmail.equals("")) {
            String email = Uri.parse(url).getQueryParameter("state");
            if (email != null && !email.isEmpty()) {
                int endAt = email.indexOf("%");
                if (endAt == -1) {
                    endAt = email.indexOf(":");
                }
                if (endAt == -1) {
                    endAt = email.length();
                }
                email = email.substring(0, endAt);
                fragment.savedEmail = email;
            }
        }
        // These pages open outside the WebView through a chooser. Returning true keeps the WebView
        // from loading them itself.
        if (url.contains("password_reset") || url.contains("registration") ||
                url.contains("privacy_policy") || url.contains("sessions/#applications")) {
            if (url.contains("password_reset")) {
                AnalyticsBroadcaster.getInstance().logScreen("auth_flow_pass_reset");
            } else if (url.contains("registration")) {
                AnalyticsBroadcaster.getInstance().logScreen("auth_flow_create_user");
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fragment.startActivity(Intent.createChooser(intent, null));
            return true;
        } else if (url.contains("status=error")) {
            fragment.onWebLoginResult("status=error");
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPageFinished(WebView view, String url) {
        // URLs carrying the access token are not logged
        if (!url.contains("access_token")) {
            Timber.i(url);
        }
        // Passes the button class names and the tags enter, confirm and cancel to
        // NativeLoginFragment.injectClickHandler for the sign-in and confirm pages.
        if (url.contains("/id/signin/?next=/id/openid/")) {
            NativeLoginFragment.injectClickHandler(view, "button-airy  button-airy__enter js-auth-throbbing-element", "enter");
        }

        if (url.contains("/id/") && url.contains("/confirm/?redirect_uri=")) {
            NativeLoginFragment.injectClickHandler(view, "b-big-orange-button_right", "confirm");
            NativeLoginFragment.injectClickHandler(view, "b-button-cancel", "cancel");
        }
        fragment.hideWebProgress();
        // hideWebProgress above runs for every page. For a token page, progress is shown again and
        // the view is replaced with about:blank.
        if (url.contains("access_token")) {
            fragment.showWebProgress();
            view.loadUrl("about:blank");
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // URLs carrying the access token are not logged
        if (!url.contains("access_token")) {
            Timber.i(url);
        }
        // Confirm pages return early, so even a confirm URL containing access_token is never
        // passed to onLoginRedirect.
        if (url.contains("/id/") && url.contains("/confirm/?redirect_uri="))
            return;

        // The redirect is handed to the fragment when the page starts, before onPageFinished
        // blanks the view.
        if (url.contains("access_token")) {
            fragment.showWebProgress();
            fragment.onLoginRedirect(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportError(view, errorCode, description);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only main-frame HTTP errors are reported, so a failing sub-resource such as an image
        // does not end the login. The description is passed as null.
        if (request.isForMainFrame()) {
            reportError(view, errorResponse.getStatusCode(), null);
        }
    }

    /**
     * Logs a LoginException and the view's current URL, then passes the code to onWebLoginResult
     * as text. For example, 404 becomes "404".
     */
    private void reportError(WebView view, int errorCode, String description) {
        LoginException exception = new LoginException(errorCode, description);
        Timber.w(exception);
        String url = view.getUrl();
        Timber.i("%d %s", errorCode, url);
        fragment.onWebLoginResult(String.valueOf(errorCode));
    }
}
