/*
 * Applies a sort option chosen in the dialog: it maps the index to a sort type through the
 * adapter, re-sorts while keeping the current filter, updates the label and saves the choice.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.screens.profile.vehicles.SortingOptions;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class SortOptionListener implements ItemSelectionListener {
    final SortClickListener sortClickListener;

    SortOptionListener(SortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    @Override // net.galderex.mobile.util.ItemSelectionListener
    public final void onItemSelected(int position) {
        // Index to sort type goes through the same adapter whose labels the dialog showed, so the
        // two lists stay in step.
        this.sortClickListener.fragment.sortingOptionValue = this.sortClickListener.fragment.vehicleCompareAdapter.getSortType(position);
        this.sortClickListener.fragment.vehiclesAdapter.sortBy(this.sortClickListener.fragment.sortingOptionValue, this.sortClickListener.fragment.filterOptionValue);
        CompareVehicleFragment fragment = this.sortClickListener.fragment;
        SortingOptions sortingOptions = this.sortClickListener.fragment.vehicleCompareAdapter;
        // getTitleResId is static and is reached through the class name; the local variable is not
        // used for the call.
        CompareVehicleFragment.applySortingLabel(fragment, SortingOptions.getTitleResId(fragment.sortingOptionValue));
        // Saved under a preference key separate from the filter's key.
        Prefs.saveString(AssistantApp.getContext(), "KEY_VEHICLE_COMPARE_SORTING_OPTION", fragment.sortingOptionValue.key);
    }
}
