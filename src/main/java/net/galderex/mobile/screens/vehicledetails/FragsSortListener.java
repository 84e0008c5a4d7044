/*
 * Applies a choice from the frags sort menu: the picked index is mapped through the fragment's
 * sort options, saved to preferences under KEY_VEHICLE_FRAGS_SORTING, and passed to the adapter if
 * there is one.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;

import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class FragsSortListener implements ItemSelectionListener {
    final VehicleFragsFragment fragment;
    final Context context;

    FragsSortListener(VehicleFragsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int index) {
        // valueAt reads by position, so the index must lie within the number of sort options.
        this.fragment.sortOption = VehicleFragsFragment.sortOptions.valueAt(index);
        Prefs.saveString(this.context, "KEY_VEHICLE_FRAGS_SORTING", this.fragment.sortOption.key);
        // The preference is written even while the adapter is still null; only the list update is
        // skipped.
        if (this.fragment.adapter != null) {
            this.fragment.adapter.setSortOrder(this.fragment.sortOption);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
