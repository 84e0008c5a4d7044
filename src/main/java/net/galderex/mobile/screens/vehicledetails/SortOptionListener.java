/*
 * Handles a pick from the sort menu. It saves the position as a preference, sets the fragment's
 * sortMode, re-sorts statsItems, then refreshes the list and the sort label.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.app.Activity;

import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class SortOptionListener implements ItemSelectionListener {
    final  VehicleDetailsFriendsFragment fragment;
    final Activity activity;

    SortOptionListener(VehicleDetailsFriendsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int pos) {
        // An out-of-range position keeps the old mode, but the items are still re-sorted and
        // redrawn.
        if (pos < SortOption.values().length) {
            Prefs.saveInt(activity, "KEY_VEHICLE_FRIENDS_SORT_OPTION", pos);
            fragment.sortMode = SortOption.values()[pos];
        }

        // Only sorting is needed here, because the item set itself does not change with the sort
        // key.
        fragment.sortItems(fragment.sortMode, fragment.statsItems);
        fragment.updateListState();
        fragment.updateSortOptionLabel();
    }
}
