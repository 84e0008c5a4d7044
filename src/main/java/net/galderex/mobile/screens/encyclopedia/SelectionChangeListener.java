/*
 * Keeps the two grid adapters' selections in step after a vehicle toggle. The choose action is
 * enabled only while at least one id is selected.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.List;

final class SelectionChangeListener implements VehicleToggleListener {
    final ChooseGridFragment fragment;

    SelectionChangeListener(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVehicleToggled(VehicleGridAdapter adapter, long vehicleId) {
        List<Long> selectedIds = adapter.selectedIds;
        if (selectedIds == null || selectedIds.size() == 0) {
            fragment.chooseActionView.setEnabled(false);
        } else {
            fragment.chooseActionView.setEnabled(true);
        }

        // A toggle in the compare adapter pushes its ids to the selection adapter, adds a filter
        // limiting the compare list to those ids, and updates the compare state. A toggle in the
        // other adapter only copies the ids to the compare adapter.
        if (adapter == fragment.compareAdapter) {
            fragment.selectionAdapter.setSelectedIds(selectedIds);
            fragment.selectionAdapter.notifyDataSetChanged();
            adapter.addFilter(new VehicleIdFilter(FilterMode.SINGLE, selectedIds));
            adapter.notifyDataSetChanged();
            ChooseGridFragment.updateCompareState(fragment);
        } else {
            fragment.compareAdapter.setSelectedIds(selectedIds);
            fragment.compareAdapter.notifyDataSetChanged();
        }
    }
}
