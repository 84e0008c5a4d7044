/*
 * Told by VehicleClickListener after a tank id enters or leaves the selection.
 */
package net.galderex.mobile.screens.encyclopedia;

public interface VehicleToggleListener {
    void onVehicleToggled(VehicleGridAdapter gridAdapter, long tankId);
}
