/*
 * Base of grid filters: VehicleGridAdapter.addFilter uses mode and type to decide replacement, and
 * an item is kept only if every filter's matches passes.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;

public abstract class VehicleFilter {
    FilterMode mode;
    FilterType type;

    protected VehicleFilter(FilterMode mode, FilterType type) {
        this.mode = FilterMode.SINGLE;
        this.mode = mode;
        this.type = type;
    }

    public abstract boolean matches(VehicleItem item);
}
