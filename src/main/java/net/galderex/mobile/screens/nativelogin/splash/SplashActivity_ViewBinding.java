/*
 * Looks up SplashActivity's splashLoadingView in a view tree and clears it again on unbind. The
 * one-argument constructor uses the activity window's decor view as that tree.
 */
package net.galderex.mobile.screens.nativelogin.splash;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galderex.mobile.uicomponents.LoadingView;

import ru.fennevex.mobile.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the tree has no view with this id, or if that view is not a LoadingView.
    target.splashLoadingView = Utils.findRequiredViewAsType(source, R.id.splashLoadingView, "field 'splashLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashLoadingView = null;
  }
}
