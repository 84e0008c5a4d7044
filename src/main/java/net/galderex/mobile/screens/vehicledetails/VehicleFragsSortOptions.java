/*
 * Position-to-sort-type table: 0 frags, 1 nation, 2 class, 3 tier; because the keys equal their
 * positions, get and valueAt agree.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.util.SparseArray;

import net.galderex.mobile.screens.profile.vehicles.SortType;

final class VehicleFragsSortOptions extends SparseArray<SortType> {
    VehicleFragsSortOptions() {
        put(0, SortType.FRAGS);
        put(1, SortType.NATION);
        put(2, SortType.CLASS);
        put(3, SortType.TIER);
    }
}
