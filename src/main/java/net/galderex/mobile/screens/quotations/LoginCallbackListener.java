/*
 * Dialog callback that opens the native login screen, tagged with the comments screen action, when
 * the user confirms. Cancelling does nothing.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.util.DialogCallback;

final class LoginCallbackListener implements DialogCallback {
  final WargagCommentsFragment fragment;

  LoginCallbackListener(WargagCommentsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConfirm() {
    // A detached fragment has no activity, so the method returns without starting login.
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    fragment.getRouter().showNativeLogin(Screen.ACTION_WARGAG_COMMENTS);
  }

  @Override
  public void onCancel() {
    // noop
  }
}
