/*
 * Vehicle entries with a float key, sorted largest first by VehicleSorter.
 */
package net.galderex.mobile.screens.profile.vehicles;

public interface FloatSortableVehicle extends VehicleItem {
    float getFloatValue();
}
