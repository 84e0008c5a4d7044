/*
 * Vehicle entries with an int key, sorted largest first by VehicleSorter.
 */
package net.galderex.mobile.screens.profile.vehicles;

public interface IntSortableVehicle extends VehicleItem {
    int getIntValue();
}
