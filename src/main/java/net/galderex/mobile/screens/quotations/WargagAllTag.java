/*
 * Tag that stands for "all" in the tag filter. Its name is the localized "all" filter string and
 * its id is -1.
 */
package net.galderex.mobile.screens.quotations;

import android.content.Context;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.wargag.WargagTag;

final class WargagAllTag extends WargagTag {
  final WargagFragment fragment;
  /**
   * The context is kept so the name is resolved on each getName call.
   */
  final Context context;

  WargagAllTag(WargagFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public String getName() {
    return context.getString(R.string.compare_vehicles_filter_all);
  }

  @Override
  public int getTagId() {
    return -1;
  }
}
