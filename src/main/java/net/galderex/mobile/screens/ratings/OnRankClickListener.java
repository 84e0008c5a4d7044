/*
 * Callback fired with the rank field of a tapped ratings row.
 */
package net.galderex.mobile.screens.ratings;

import wgn.api.wotobject.RatingsType.RankField;

public interface OnRankClickListener {
    void onRankClick(RankField rankField);
}
