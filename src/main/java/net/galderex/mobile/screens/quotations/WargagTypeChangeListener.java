/*
 * Maps the content type selector position to the enum constant at the same index, sets it on the
 * fragment and reloads the data.
 */
package net.galderex.mobile.screens.quotations;

import net.galderex.mobile.util.ItemSelectionListener;

import wgn.api.wotobject.wargag.WargagContentType;

final class WargagTypeChangeListener implements ItemSelectionListener {
  final WargagFragment fragment;

  WargagTypeChangeListener(WargagFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(int position) {
    // Positions outside the enum's range are ignored, leaving the type and the data unchanged.
    if (position < WargagContentType.values().length) {
      WargagContentType type = WargagContentType.values()[position];
      fragment.setContentType(type);
      fragment.updateData();
    }
  }
}
