package net.galderex.mobile.screens.encyclopedia;

import java.util.Set;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;

import wgn.api.wotobject.VehicleClass;

/**
 * Filter vehicles by their class.
 */
public final class ClassVehicleFilter extends VehicleFilter {

    private final Set<VehicleClass> classes;
    private final boolean noFilter;

    /**
     * Constructs a ClassVehicleFilter that filters vehicles that
     * belong to any of the specified classes.
     * @param classes classes a vehicle is filtered against
     */
    public ClassVehicleFilter(FilterMode filterMode, Set<VehicleClass> classes) {
        super(filterMode, FilterType.CLASS);
        this.classes = classes;

        // A null or empty class set means every non-null item matches.
        this.noFilter = classes == null || classes.size() == 0;
    }

    @Override
    public boolean matches(VehicleItem item) {
        // Null items are rejected even when no filter applies.
        if (item == null) {
            return false;
        }
        if (noFilter) {
            return true;
        }
        VehicleClass cl = item.getVehicleClass();
        return classes != null && cl != null && classes.contains(cl);
    }
}
