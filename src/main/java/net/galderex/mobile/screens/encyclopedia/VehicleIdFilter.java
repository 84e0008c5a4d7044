/*
 * Accepts only items whose vehicle id is in the list, and rejects items without an id. A null list
 * accepts every non-null item. It declares the NAME type, so addFilter groups it with name
 * filters.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.List;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;

public final class VehicleIdFilter extends VehicleFilter {
    private List<Long> ids;

    protected VehicleIdFilter(FilterMode mode, List<Long> list) {
        super(mode, FilterType.NAME);

        ids = list;
    }

    @Override
    public final boolean matches(VehicleItem item) {
        if(item == null) return false;
        if(ids == null) return true;
        if(item.getVehicleId() == null) return false;

        return ids.contains(item.getVehicleId());
    }
}
