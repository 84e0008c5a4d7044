package net.galderex.mobile.screens.nativelogin.login;

import android.webkit.JavascriptInterface;

import rx.functions.Action0;

/**
 * Javascript object the login page calls as window.&lt;name&gt;.clicked() when one of the buttons
 * prepared by {@link NativeLoginFragment#injectClickHandler} is pressed.
 */
final class ActionJsInterface {

    final NativeLoginFragment fragment;
    private final Action0 action;

    ActionJsInterface(NativeLoginFragment fragment, Action0 action) {
        this.fragment = fragment;
        this.action = action;
    }

    /**
     * WebView calls this on its own background thread, not the main thread, so the action must not
     * touch views directly.
     */
    @JavascriptInterface
    public void clicked() {
        action.call();
    }
}
