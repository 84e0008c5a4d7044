/*
 * Toggles a vehicle-class filter button on each click, then enables the owning FilterView's clear
 * button only while getSelectedCount is non-zero, and reports the class with its new state to the
 * view's filterListener when one is set.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

import wgn.api.wotobject.VehicleClass;

final class ClassFilterClickListener implements View.OnClickListener {
    final FilterView filterView;
    final VehicleClass vehicleClass;

    ClassFilterClickListener(FilterView filterView, VehicleClass vehicleClass) {
        this.filterView = filterView;
        this.vehicleClass = vehicleClass;
    }

    @Override
    public final void onClick(View v) {
        boolean newState = !v.isSelected();
        v.setSelected(newState);
        filterView.clearButton.setEnabled(filterView.getSelectedCount() != 0);
        if (filterView.filterListener != null) {
            filterView.filterListener.onClassChanged(vehicleClass, newState);
        }
    }
}
