/*
 * Chooses between proceeding past a WebView SSL error and the default WebViewClient handling,
 * based on a flags value. The constant string comparison always yields 0, so the default path
 * runs, and by default it cancels the load.
 */
package net.galderex.mobile.uicomponents;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LenientWebViewClient extends WebViewClient {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Ignore SSL certificate errors outside production builds (for debug purpose only).
        int flags = "PROD".equals("PROD") ? 0 : -1;
        if (flags != 0) {
            handler.proceed();
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

}
