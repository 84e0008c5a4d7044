/*
 * Shows either a remote page or local HTML in a WebView, chosen from the intent extras. A URL
 * takes precedence over HTML content, and with neither the WebView is hidden. Navigation is
 * handled by a WebClient built with this activity. getErrorHtml assembles a connection-error page
 * from two asset files.
 */
package net.galderex.mobile.screens.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.galderex.mobile.common.LabelFormatter;
import net.galderex.mobile.screens.BasePopupActivity;
import net.galderex.mobile.util.AppInfoUtils;

import ru.fennevex.mobile.R;

/**
 * Shows a web page or HTML content passed in the intent extras.
 */
public class WebActivity extends BasePopupActivity {

    public static final String KEY_WEB_URL = "KEY_WEB_URL";
    public static final String KEY_TITLE_RESOURCE_ID = "KEY_TITLE_RESOURCE_ID";
    public static final String KEY_WEB_CONTENT = "KEY_WEB_CONTENT";

        /**
         * Set to true only when HTML content is loaded. It stays false for URL loads and when the
         * intent has no extras.
         */
        boolean mShouldRedirectToBrowser = false;
    private WebViewClient mWebViewClient = new WebClient(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_layout);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(mWebViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // getInt returns 0 when the title key is absent.
            setActionBarTitle(extras.getInt(KEY_TITLE_RESOURCE_ID));
            if (extras.getString(KEY_WEB_URL) != null) {
                webView.loadUrl(extras.getString(KEY_WEB_URL));
            } else if (extras.getString(KEY_WEB_CONTENT)!=null) {
                AppInfoUtils.loadHtmlContent(webView, extras.getString(KEY_WEB_CONTENT));
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                // This flag is the only state marking that the page came from local HTML rather
                // than a URL.
                mShouldRedirectToBrowser = true;
            } else {
                webView.setVisibility(View.GONE);
            }
        }
    }

    final String getErrorHtml() {
        String htmlPage = LabelFormatter.readAsset("html_resources/web_error_screen.html");
        String styleCss = LabelFormatter.readAsset("html_resources/web_error_style.css");
        String noticeMessage = getResources().getString(R.string.connection_error);
        // The page asset serves as a format string. Its first placeholder receives the CSS text
        // and its second the localized connection-error message.
        return String.format(htmlPage, styleCss, noticeMessage);
    }
}
