/*
 * Holds the icon resource and display name for one group header row.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

public class VehicleGroupItem implements VehicleListItem {

    int iconResId;
    String name;

    VehicleGroupItem(int iconResId, String name) {
        this.iconResId = iconResId;
        this.name = name;
    }
}
