/*
 * Shows a web-hosted quiz page in a WebView, with a loading layout over it. onViewCreated sets up
 * the action bar and then calls loadQuiz. loadQuiz configures the WebView, attaches
 * QuizWebViewClient and starts loading the quiz search URL. The client reports back through the
 * package-private loadFailed flag, loadingView and setLoadingVisible. The Back key reloads the
 * search URL instead of stepping back through pages, and onDestroyView blanks the page.
 */
package net.galderex.mobile.screens.quiz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import logging.core.ErrorLogger;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.SuperscriptHelper;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_quiz_web)
@PresenterBinding(presenter = QuizWebPresenter.class)
public class QuizWebFragment extends BaseFragment<QuizWebPresenter> {

	@BindView(R.id.loading_quiz)
	LoadingLayout loadingView;

	@BindView(R.id.webview)
	WebView webView;

	/**
	 * Set by QuizWebViewClient when the quiz URL fails to load. While it is true, finished page
	 * loads leave the error screen in place instead of hiding the loader. Each call to loadQuiz
	 * resets it.
	 */
	boolean loadFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsBroadcaster.getInstance().logScreen("event_web_quiz");
		AnalyticsBroadcaster.getInstance().flushAnalytics();
		ErrorLogger.log("create");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ErrorLogger.log("created");
		Activity activity = getActivity();
		// The title and soft input mode are set only when the host activity is an
		// ActionBarController; the quiz loads either way.
		if ((activity != null) && (activity instanceof ActionBarController)) {
			ActionBarController actionBarController = (ActionBarController) activity;
			actionBarController.useDefaultCustomView();
			actionBarController.setActionBarTitle(SuperscriptHelper.formatSuperscript(getString(R.string.menu_quiz), getString(R.string.beta)));
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		loadQuiz();
	}

	@Override
	public void onDestroyView() {
		// Blanking the page stops the quiz content before the view is torn down.
		webView.loadUrl("about:blank");
		webView.destroyDrawingCache();
		super.onDestroyView();
		ErrorLogger.log("destroyed");
	}

	@SuppressLint("SetJavaScriptEnabled")
	void loadQuiz() {
		ErrorLogger.log("showQuiz");
		// Cleared first because the retry action on the error screen calls this method again, and
		// onPageFinished must then be able to hide the loader.
		loadFailed = false;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Alpha 1 out of 255 makes the background almost fully transparent black.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new QuizWebViewClient(this));
		webView.loadUrl("https://quiz.example/search?type=quiz&utm_source=wota_mobile&utm_medium=application&utm_campaign=assistant_android");
		webView.setOnKeyListener(this::handleKey);
		// The loader stays until onPageFinished hides it or onError replaces it with the error
		// view.
		setLoadingVisible(true);
	}

	// Back returns to the quiz list instead of stepping through the page history
	private boolean handleKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key release, so ACTION_DOWN returns false. With no page history it also
		// returns false, and the host handles Back. Because onPageFinished clears history on the
		// search page, the first Back from a quiz returns to the list, and the next Back leaves
		// the screen.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.loadUrl("https://quiz.example/search?type=quiz&utm_source=wota_mobile&utm_medium=application&utm_campaign=assistant_android");
				return true;
			}
		}
		return false;
	}

	void setLoadingVisible(boolean visible) {
		ErrorLogger.log(visible + " , loadingView = " + loadingView);
		// loadingView is null after the bindings are cleared, so calls that arrive later do
		// nothing.
		if (loadingView == null) {
			return;
		}
		if (visible) {
			loadingView.showLoading();
		} else {
			loadingView.showContent();
		}
	}
}
