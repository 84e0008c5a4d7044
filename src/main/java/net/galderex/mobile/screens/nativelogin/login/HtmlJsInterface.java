package net.galderex.mobile.screens.nativelogin.login;

import android.webkit.JavascriptInterface;

import rx.functions.Action1;

/**
 * Javascript object that receives the HTML of the login page.
 */
final class HtmlJsInterface {

    final NativeLoginFragment fragment;
    private final Action1<String> action;

    HtmlJsInterface(NativeLoginFragment fragment, Action1<String> action) {
        this.fragment = fragment;
        this.action = action;
    }

    /**
     * Called on WebView's background thread; a null page is dropped.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        if (html != null) {
            action.call(html);
        }
    }
}
