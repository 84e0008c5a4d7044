/*
 * Resets the adapter's flipped row, with animation, whenever the list's scroll state changes to
 * anything but fling. After a fling, the reset comes once the list turns idle.
 */
package net.galderex.mobile.screens.chronicle;

import android.widget.AbsListView;

final class ChronicleScrollListener
  implements AbsListView.OnScrollListener
{
  final ChronicleFragment fragment;

  ChronicleScrollListener(ChronicleFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Idle and touch scroll both reset with animation.
    if ((scrollState != SCROLL_STATE_FLING) && (this.fragment.chronicleAdapter != null)) {
      this.fragment.chronicleAdapter.resetFlipper(true);
    }
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
}
