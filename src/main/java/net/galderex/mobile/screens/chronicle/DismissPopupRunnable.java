/*
 * Dismisses the given popup when run, for example when posted to a handler.
 */
package net.galderex.mobile.screens.chronicle;

import android.widget.PopupWindow;

final class DismissPopupRunnable
  implements Runnable
{
  final ChronicleFragment fragment;
  final PopupWindow popup;

  DismissPopupRunnable(ChronicleFragment fragment, PopupWindow popup)
  {
    this.fragment = fragment;
    this.popup = popup;
  }

  @Override
  public final void run()
  {
    this.popup.dismiss();
  }
}
