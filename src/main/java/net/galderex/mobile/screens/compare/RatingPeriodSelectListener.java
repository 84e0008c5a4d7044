/*
 * Turns a selected position into a ratings period. The list holds the periods' JSON keys, and the
 * matching period is stored on the rating fragment before its data is updated.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.util.ItemSelectionListener;

import wgn.api.wotobject.RatingsType;

final class RatingPeriodSelectListener implements ItemSelectionListener {
    final CompareRatingFragment fragment;
    final List list;
    
    RatingPeriodSelectListener(CompareRatingFragment fragment, List list) {
        super();
        this.fragment = fragment;
        this.list = list;
    }
    
    @Override
    public final void onItemSelected(int position) {
        // The cast means every list entry must be a String key that fromJsonKey understands.
        fragment.period = RatingsType.RatingsPeriod.fromJsonKey((String) list.get(position));
        fragment.updateData();
    }
}
