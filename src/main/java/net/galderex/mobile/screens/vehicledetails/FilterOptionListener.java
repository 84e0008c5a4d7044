/*
 * Handles a pick from the filter menu. It saves the position as a preference, switches the
 * fragment's filterMode, then rebuilds, sorts and redisplays the items and refreshes the filter
 * label.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.app.Activity;

import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class FilterOptionListener implements ItemSelectionListener {
    final VehicleDetailsFriendsFragment fragment;
    final Activity activity;

    FilterOptionListener(VehicleDetailsFriendsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int pos) {
        // An out-of-range position leaves the mode and preference alone, but the list is still
        // rebuilt below.
        if (pos < FilterMode.values().length) {
            Prefs.saveInt(activity, "KEY_VEHICLE_FRIENDS_FILTER_OPTION", pos);
            fragment.filterMode = FilterMode.values()[pos];
        }

        // The items are rebuilt for the new mode before sorting, so the sort sees the new set.
        fragment.buildStatsItems();
        fragment.sortItems(fragment.sortMode, fragment.statsItems);
        fragment.updateListState();
        fragment.updateFilterOptionLabel();
    }
}
