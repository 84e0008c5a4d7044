/*
 * Redirects the WebView through the account region's sign-in page after the first page finishes
 * loading, passing the finished URL, encoded, as the next parameter. The pageLoaded flag makes
 * this happen once per client, so the sign-in page and any later pages load without being
 * redirected again.
 */
package net.galderex.mobile.deeplink;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import net.galderex.mobile.region.Region;

final class DeepLinkWebViewClient extends WebViewClient {

    final DeepLinkWebViewActivity activity;
    /**
     * Set on the first onPageFinished and never reset, so one client instance redirects only once.
     */
    private boolean pageLoaded;

    DeepLinkWebViewClient(DeepLinkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // On the first finished page, go through the region's sign-in page and come back to it
        if (!pageLoaded) {
            pageLoaded = true;
            String url1 = "%s?next=%s";
            Region region = activity.getPresenter().getAccount().region;
            String s;
            // EU, COM and SEA each get their own sign-in host; every other region falls to the
            // default.
            switch (region) {
                case EU:
                    s = "https://eu.signin-portal.example/id/signin";
                    break;
                case COM:
                    s = "https://na.signin-portal.example/id/signin";
                    break;
                case SEA:
                    s = "https://asia.signin-portal.example/id/signin";
                    break;
                default:
                    s = "https://ru.signin-portal.example/id/signin";
                    break;
            }
            url = String.format(url1, s, URLEncoder.encode(url));

            activity.webview.loadUrl(url);
        }
    }
}
