/*
 * Maps a vehicle parameter to the string resource ids for its title and its unit.
 */
package net.galderex.mobile.screens.encyclopedia;

public abstract class VehicleParameterLabelSource {

    public abstract int getTitleResId(VehicleParameter parameter);

    public abstract int getUnitResId(VehicleParameter parameter);
}
