/*
 * Reacts to a filter selection. It stores the chosen filter on the fragment, rebuilds the
 * adapter's items from the current sort and new filter, refreshes the adapter and shows the
 * filter's label.
 */
package net.galderex.mobile.screens.profile.vehicles;

import net.galderex.mobile.util.ItemSelectionListener;

final class VehicleFragmentListener implements ItemSelectionListener {
    final VehicleFragment fragment;

    VehicleFragmentListener(VehicleFragment fragment) {
        this.fragment = fragment;
    }

    @Override // net.galderex.mobile.util.ItemSelectionListener
    public final void onItemSelected(int position) {
        // Set first, since the label lookup below reads the stored filterType back from the
        // fragment.
        this.fragment.filterType = this.fragment.filterTypeAt(position);
        this.fragment.adapter.setItems(this.fragment.vehicleListHelper.buildList(this.fragment.sortType, this.fragment.filterType));
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.setFilterLabel(this.fragment.filterOptions.getLabel(this.fragment.filterType));
    }
}
