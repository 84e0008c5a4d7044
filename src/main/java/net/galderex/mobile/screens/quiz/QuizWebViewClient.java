/*
 * Handles page loads and load errors for the quiz WebView, driving the fragment's loading and
 * error screens directly through its fields. After each page finishes, it runs jQuery calls that
 * hide parts of the site and clears history when the page is the search URL. It then hides the
 * loader unless a failure was recorded. All three error callbacks go to onError. onError acts only
 * on URLs containing the quiz search path: it sets loadFailed, shows an error view whose retry
 * calls loadQuiz, and blanks the WebView.
 */
package net.galderex.mobile.screens.quiz;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.core.ErrorLogger;

import net.galderex.mobile.uicomponents.LoadingLayout;

final class QuizWebViewClient extends WebViewClient {

	/**
	 * The fragment's package-private loadFailed, loadingView and webView are read and written
	 * directly from here.
	 */
	final QuizWebFragment fragment;

	QuizWebViewClient(QuizWebFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		ErrorLogger.log(url);
		// Hide the site's navigation and surrounding page parts so only the quiz content remains
		view.loadUrl("javascript:"
		                     + "$(\".global-overlay\").hide();"
		                     + "$(\".mobile-sidebar\").hide();"
		                     + "$(\".mobile-order-panel\").hide();"
		                     + "$(\"#common_menu\").hide();"
		                     + "$(\"#mobile-left-navigation\").hide();"
		                     + "$(\"#mobile-right-navigation\").hide();"
		                     + "$(\".main-popup\").hide();"
		                     + "$(\".login\").hide();"
		                     + "$(\".sidebar.right\").hide();"
		                     + "$(\"footer\").hide();"
		                     + "$(\".recent-articles\").hide();"
		                     + "$(\".author-info-wrapper-cover\").hide();"
		                     + "$(\".tabs-container\").hide();"
		                     + "if ($(\".navigation.toolbar.search\")[0]) {"
		                     + "    $(\".navigation.toolbar.search\").hide();"
		                     + "    $(\"div.main-carousel\").css(\"margin-top\", \"-\" + $(\"div.main-carousel\").css(\"margin-top\"));"
		                     + "}"
		                     + "else {"
		                     + "    $(\"div.main-carousel\").css(\"margin-top\", 0);"
		                     + "}");
		// Clearing history on the search page makes canGoBack false there, so the fragment's Back
		// handler lets Back leave the screen.
		if (url.equals("https://quiz.example/search?type=quiz&utm_source=wota_mobile&utm_medium=application&utm_campaign=assistant_android")) {
			view.clearHistory();
		}
		// The about:blank load that onError starts also finishes here, and the flag keeps that
		// finish from replacing the error view with empty content.
		if (!fragment.loadFailed) {
			fragment.setLoadingVisible(false);
		}
	}

	@Override
	public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		ErrorLogger.log("onReceivedError");
		super.onReceivedError(view, request, error);
		onError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
	}

	@Override
	public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
		ErrorLogger.log("onReceivedHttpError");
		// HTTP status codes such as 404 are passed as errorCode, alongside the negative
		// WebViewClient error codes from the other callbacks.
		onError(error.getStatusCode(), error.getReasonPhrase(), request.getUrl().toString());
	}

	/**
	 * The older four-argument callback, which takes the failing URL as a plain string.
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ErrorLogger.log("onReceivedError");
		onError(errorCode, description, failingUrl);
	}

	private void onError(int errorCode, String description, String failingUrl) {
		ErrorLogger.error("onError: " + errorCode + " " + description + "; " + failingUrl);
		// Failures of other resources, such as images or scripts on the page, are only logged, and
		// the page stays shown.
		if (failingUrl.contains("https://quiz.example/search?type=quiz")) {
			LoadingLayout loadingLayout = fragment.loadingView;
			// Once the bindings are cleared, nothing changes and loadFailed stays false.
			if (loadingLayout != null) {
				fragment.loadFailed = true;
				// The retry runs loadQuiz, which resets loadFailed and shows the loader again.
				loadingLayout.showException(null, true, () -> fragment.loadQuiz());
				fragment.webView.loadUrl("about:blank");
				fragment.webView.destroyDrawingCache();
			}
		}
	}
}
