/*
 * Maps the sort selector position to a sort order and then reloads. Position 0 sorts by date,
 * newest first, and position 1 by rating, highest first.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.util.ItemSelectionListener;

import wgn.api.wotobject.wargag.WargagContentOrder;

final class WargagOrderChangeListener implements ItemSelectionListener {
  final WargagFragment fragment;

  WargagOrderChangeListener(WargagFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(int position) {
    if (position == 0) {
      fragment.setSortOrder(WargagContentOrder.DATE_DESC);
    } else if (position == 1) {
      fragment.setSortOrder(WargagContentOrder.RATING_DESC);
    }
    // Any other position keeps the current order but still reloads the data.
    fragment.updateData();
  }
}
