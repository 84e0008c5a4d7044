/*
 * Binds the quiz fragment's loading layout and WebView from the inflated view by id, and throws if
 * either view is missing or has the wrong type. unbind nulls both fields.
 */
package net.galderex.mobile.screens.quiz;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingLayout;

import ru.fennevex.mobile.R;

public class QuizWebFragment_ViewBinding implements Unbinder {
  private QuizWebFragment target;

  public QuizWebFragment_ViewBinding(QuizWebFragment target, View source) {
    this.target = target;

    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_quiz, "field 'loadingView'", LoadingLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    QuizWebFragment target = this.target;
    // Because the target is nulled on the first unbind, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.webView = null;
  }
}
