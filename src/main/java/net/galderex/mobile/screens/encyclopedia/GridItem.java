/*
 * One grid cell: a vehicle entry (default type 1) or a group header with a title and an icon.
 */
package net.galderex.mobile.screens.encyclopedia;

final class GridItem {
    VehicleEntry entry;
    int iconRes;
    int titleRes;
    int type;

    GridItem() {
        type = 1;
    }
}
