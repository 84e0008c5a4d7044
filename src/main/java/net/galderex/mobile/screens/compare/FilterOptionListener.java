/*
 * Applies a filter chosen in the dialog: it maps the index to a filter value, re-sorts the list,
 * updates the empty state and label, and saves the choice.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class FilterOptionListener implements ItemSelectionListener {
    final FilterClickListener filterClickListener;

    FilterOptionListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    @Override // net.galderex.mobile.util.ItemSelectionListener
    public final void onItemSelected(int position) {
        // Index 0 maps to ALL and 1 to COMMON; any other index keeps the current value but still
        // runs the steps below.
        if (position == 0) {
            this.filterClickListener.fragment.filterOptionValue = VehicleFilterType.ALL;
        } else if (position == 1) {
            this.filterClickListener.fragment.filterOptionValue = VehicleFilterType.COMMON;
        }
        // Re-sorts with the current sorting option, so changing the filter keeps the existing
        // sort.
        this.filterClickListener.fragment.vehiclesAdapter.sortBy(this.filterClickListener.fragment.sortingOptionValue, this.filterClickListener.fragment.filterOptionValue);
        this.filterClickListener.fragment.updateEmptyState();
        CompareVehicleFragment fragment = this.filterClickListener.fragment;
        CompareVehicleFragment.applyFilterLabel(fragment, fragment.sortingHelper.getFilterTitle(this.filterClickListener.fragment.filterOptionValue));
        // Saves the filter's key string so that later screens can restore it.
        Prefs.saveString(AssistantApp.getContext(), "KEY_COMPARE_VEHICLE_FILTER_OPTION", this.filterClickListener.fragment.filterOptionValue.key);
    }
}
