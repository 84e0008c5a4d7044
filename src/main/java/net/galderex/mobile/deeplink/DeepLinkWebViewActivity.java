/*
 * Shows a page named by an incoming deep link inside an in-app WebView. onCreate binds the views
 * and sets up the toolbar and WebView, then reads the launch intent's data URI. A missing URI
 * closes the activity. Otherwise the shop_url query parameter is loaded, but only if it is an http
 * or https URL whose host passes Region.isOwnHost. The Back key steps through WebView history
 * before falling back to the default handling.
 */
package net.galderex.mobile.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Set;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.BaseActivity;
import net.galderex.mobile.uicomponents.SafeWebChromeClient;

import ru.fennevex.mobile.R;
import timber.log.Timber;

@PresenterBinding(presenter = DeepLinkWebViewPresenter.class)
public class DeepLinkWebViewActivity extends BaseActivity<DeepLinkWebViewPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        ButterKnife.bind(this);

        initializeToolbar();
        initializeWebView();

        // This runs after initializeWebView so the clients are attached before any loadUrl call.
        processDeepLink(getIntent());
    }

    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initializeWebView() {
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebChromeClient(new SafeWebChromeClient());
        webview.setWebViewClient(new DeepLinkWebViewClient(this));
    }

    private void processDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            Timber.d("uri = null");

            finish();

            return;
        }

        Timber.i(uri.getQuery(), new Object[0]);

        Set<String> names = uri.getQueryParameterNames();
        // Without shop_url the activity stays open with an empty WebView, unlike the null-URI
        // case, which finishes.
        if (names == null || names.isEmpty() || !names.contains("shop_url")) {
            return;
        }

        String shopUrl = uri.getQueryParameter("shop_url");
        Timber.i(shopUrl, new Object[0]);
        if (!isWebUrl(shopUrl) || !Region.isOwnHost(Uri.parse(shopUrl).getHost())) return;

        webview.loadUrl(shopUrl);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        // The comparison ignores case, so "HTTPS" counts, and a URL with no scheme gives null and
        // returns false.
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    public void openConversation(Bundle act) {
        // do nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while there is page history
        // to go back through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTokenExpired() {
        // do nothing
    }
}
