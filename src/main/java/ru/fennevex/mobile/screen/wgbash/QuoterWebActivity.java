/*
 * Shows a quotes web page inside a WebView screen. loadFromXml finds the view, starts loading the
 * fixed page with JavaScript on, and hands navigation to QuoterWebViewClient. The lifecycle
 * methods drive CookieSyncManager, and onDestroy releases the view. The static helpers parse a
 * quote id out of a URL and assemble an HTML error page from asset files and string resources.
 */
package ru.fennevex.mobile.screen.wgbash;

import android.graphics.Color;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.BaseActivity;
import ru.fennevex.mobile.utils.Analytics;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.QuoterWebViewClient;

public class QuoterWebActivity extends BaseActivity {

	private WebView webView;

	public static String extractQuoteId(String quoteUrl) {
		return parseQuoteId(quoteUrl);
	}

	public static String buildErrorPage(QuoterWebActivity activity) {
		// The asset template is filled by String.format, so it must hold three format specifiers
		// that take, in order, the CSS text and the two message strings.
		return String.format(AssistantHelper.getStringFromAssets(activity, "html_resources/web_error_screen.html"), 
				AssistantHelper.getStringFromAssets(activity, "html_resources/web_error_style.css"), 
				activity.getResources().getString(R.string.wgbash_error_page_text_1), 
				activity.getResources().getString(R.string.wgbash_error_page_text_2));
	}

	@Override
	public int getLayoutResource() {
		return R.layout.wgbash_web;
	}
	@Override
	protected final void configureActionBar() {
		mActionBar.setTitle(getString(R.string.menu_wgbash));
	}
	@Override
	public void init() {
		Analytics.logScreenWasDisplayedEvent("wgbash");
		// createInstance has to run before any getInstance call, including those in onResume and
		// onPause, or getInstance throws IllegalStateException.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void loadFromXml() {
		webView = (WebView) findViewById(R.id.webView);

		webView.loadUrl("http://quotes.example/wa/");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setBackgroundColor(Color.BLACK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new QuoterWebViewClient(this));
	}

	private static String parseQuoteId(String url) {
		String qouteId = null;
		try {
			// Takes the text between the last wa/ and the last slash, so a URL ending in wa/123/
			// gives 123. If the end slash lies before that start, as for a URL ending in wa/
			// itself, substring throws and the catch leaves null; a null url also gives null.
			qouteId = url.substring(url.lastIndexOf("wa/") + 3, url.lastIndexOf("/"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return qouteId;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.destroyDrawingCache();
		webView.destroy();
	}
}
