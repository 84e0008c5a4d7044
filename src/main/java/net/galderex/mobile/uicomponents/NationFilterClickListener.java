/*
 * Toggles a nation filter button's selected state on each click, keeps the FilterView's clear
 * button enabled only while getSelectedCount is non-zero, and reports the nation with its new
 * state to the view's filterListener when one is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

import wgn.api.wotobject.VehicleNation;

final class NationFilterClickListener implements View.OnClickListener {
    final FilterView filterView;
    final VehicleNation nation;

    NationFilterClickListener(FilterView filterView, VehicleNation nation) {
        this.filterView = filterView;
        this.nation = nation;
    }

    @Override
    public final void onClick(View v) {
        boolean newState = !v.isSelected();
        v.setSelected(newState);
        filterView.clearButton.setEnabled(filterView.getSelectedCount() != 0);
        if (filterView.filterListener != null) {
            filterView.filterListener.onNationChanged(nation, newState);
        }
    }
}
