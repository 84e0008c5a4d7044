/*
 * Binds the toolbar and web view fields of DeepLinkWebViewActivity to views found by id, and
 * clears those fields again on unbind.
 */
package net.galderex.mobile.screens;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class DeepLinkWebViewActivity_ViewBinding implements Unbinder {
  private DeepLinkWebViewActivity target;

  public DeepLinkWebViewActivity_ViewBinding(DeepLinkWebViewActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeepLinkWebViewActivity_ViewBinding(DeepLinkWebViewActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view has another type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public final void unbind() {
    DeepLinkWebViewActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webview = null;
  }
}
