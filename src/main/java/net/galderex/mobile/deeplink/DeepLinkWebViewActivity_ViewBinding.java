/*
 * Uses ButterKnife's Unbinder pattern to look up the toolbar and webview of a
 * DeepLinkWebViewActivity and assign them to its fields, and to clear both fields again in unbind.
 */
package net.galderex.mobile.deeplink;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import ru.fennevex.mobile.R;

public class DeepLinkWebViewActivity_ViewBinding implements Unbinder {
  private DeepLinkWebViewActivity target;

  public DeepLinkWebViewActivity_ViewBinding(DeepLinkWebViewActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DeepLinkWebViewActivity_ViewBinding(DeepLinkWebViewActivity target, View source) {
    this.target = target;

    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  public void unbind() {
    DeepLinkWebViewActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webview = null;
  }
}
