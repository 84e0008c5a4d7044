package net.galderex.mobile.screens.chronicle;

import android.widget.PopupWindow;

/**
 * Dismisses the popup when posted.
 */
final class DismissPopupRunnable
  implements Runnable
{
  final ChronicleFragment fragment;
  final PopupWindow popup;

  DismissPopupRunnable(ChronicleFragment paramChronicleFragment, PopupWindow paramPopupWindow)
  {
    this.fragment = paramChronicleFragment;
    this.popup = paramPopupWindow;
  }

  @Override
  public final void run()
  {
    this.popup.dismiss();
  }
}
