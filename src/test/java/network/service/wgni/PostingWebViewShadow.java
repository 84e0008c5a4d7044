package network.service.wgni;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's web view loads no pages. This one does what the browser engine does with the
 * login screen's form post: sends it, and reports the redirect it answers with to the screen's
 * web view client as the start of the next page.
 */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {
    @RealObject
    WebView webView;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        String location;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The redirect response itself must be read, because its Location header is what gets
            // reported as the next page.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            location = connection.getHeaderField("Location");
            connection.disconnect();
        } catch (IOException e) {
            // An unreachable server fails the test at once instead of leaving the next page
            // silently unstarted.
            throw new AssertionError(e);
        }
        WebViewClient client = getWebViewClient();
        // With no redirect or no client set, nothing is reported.
        if (location != null && client != null) {
            // WebViewClient callbacks arrive on the main thread, so the test sees this once the
            // main looper runs.
            new Handler(Looper.getMainLooper()).post(() -> client.onPageStarted(webView, location, null));
        }
    }
}
