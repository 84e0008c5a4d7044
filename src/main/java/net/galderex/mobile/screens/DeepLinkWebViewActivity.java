/*
 * Shows a page named in a deep link's shop_url query parameter inside an embedded WebView.
 * onCreate binds the views, sets up the toolbar and WebView, then reads the launching intent's
 * data URI. The activity closes when that URI is absent, and it loads the page only when the
 * parameter holds an http or https URL whose host passes Region.isOwnHost. The back key steps
 * through WebView history before leaving.
 */
package net.galderex.mobile.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import wgn.api.utils.Logger;

import net.galderex.mobile.region.Region;

import java.util.Set;

import ru.fennevex.mobile.R;

public class DeepLinkWebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_link);
        ButterKnife.bind(this);
        initializeToolbar();
        initializeWebView();
        // Runs after the WebView setup, so the page loads with these settings and with the
        // DeepLinkWebViewClient already attached.
        processDeepLink(getIntent());
    }

    private void initializeToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.setWebViewClient(new DeepLinkWebViewClient(this));
    }

    private void processDeepLink(Intent intent) {
        Uri uri = intent.getData();

        if (uri == null) {
            Logger.logMessage("DeepLinkWebViewActivity", "uri = null");
            finish();
            return;
        }

        g.a.a_2.a(uri.getQuery());

        Set<String> params = uri.getQueryParameterNames();
        // A link without shop_url leaves the activity open on an empty WebView rather than
        // finishing it.
        if (params == null || params.isEmpty() || !params.contains("shop_url")) return;

        String shopUrl = uri.getQueryParameter("shop_url");
        g.a.a_2.a(shopUrl);
        if (!isWebUrl(shopUrl) || !Region.isOwnHost(Uri.parse(shopUrl).getHost())) return;
        webview.loadUrl(shopUrl);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is one; only after that does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openConversation(Bundle bundleExtra) {
        //do nothing
    }

    @Override
    public void onTokenExpired() {
        //do nothing
    }
}
