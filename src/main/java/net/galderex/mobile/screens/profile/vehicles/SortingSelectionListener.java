/*
 * Handles a pick in the sorting dialog by writing the chosen type into the fragment, rebuilding
 * and redrawing the list with the current filter, updating the sorting label, and saving the
 * type's key so the next start restores it.
 */
package net.galderex.mobile.screens.profile.vehicles;

import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class SortingSelectionListener implements ItemSelectionListener {

    final VehicleFragment fragment;

    SortingSelectionListener(VehicleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int index) {
        fragment.sortType = fragment.sortingOptions.getSortType(index);
        fragment.adapter.setItems(fragment.vehicleListHelper.buildList(fragment.sortType, fragment.filterType));
        fragment.adapter.notifyDataSetChanged();

        fragment.setSortingLabel(SortingOptions.getTitleResId(fragment.sortType));
        Prefs.saveString(fragment.getActivity(), "KEY_VEHICLE_SORTING_TYPE", fragment.sortType.key);
    }
}
