/*
 * Callback for the login prompt shown when rating without authorization. Confirming opens the
 * native login screen tagged with the quotations action, but only if the fragment still has an
 * activity. Cancelling does nothing.
 */
package net.galderex.mobile.screens.quotations;

import android.app.Activity;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.util.DialogCallback;

final class WargagLoginRedirectListener implements DialogCallback {
  final WargagRateCallback owner;

  WargagLoginRedirectListener(WargagRateCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    Activity activity = owner.fragment.getActivity();
    if (activity == null) {
      return;
    }

    owner.fragment.getRouter().showNativeLogin(Screen.ACTION_QUOTATIONS);
  }

  @Override
  public void onCancel() {

  }
}
