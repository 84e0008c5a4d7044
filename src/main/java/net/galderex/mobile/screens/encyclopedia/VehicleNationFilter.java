/*
 * Filters vehicles by nation: a null or empty nation set means no restriction, otherwise a vehicle
 * passes only if its nation is in the set.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.Set;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;
import wgn.api.wotobject.VehicleNation;

/**
 * Фильтр, ограничивающий список транспорта в зависимости от страны производителя. 
 */
public final class VehicleNationFilter extends VehicleFilter {
    private Set<VehicleNation> nations;

    private final boolean matchesAll;

    public VehicleNationFilter(FilterMode mode, Set<VehicleNation> nations) {
        super(mode, FilterType.NATION);
        this.nations = nations;
        // This flag is fixed here, so with no nations chosen every non-null vehicle passes, even
        // one whose nation is null.
        matchesAll = nations == null || nations.size() == 0;
    }

    @Override
    public final boolean matches(VehicleItem vehicle) {
        if (vehicle == null) {
            return false;
        }
        if (matchesAll) {
            return true;
        }
        VehicleNation nation = vehicle.getNation();
        // When the set is not empty, a vehicle with no nation never passes.
        if (nations == null || nation == null) {
            return false;
        }
        return nations.contains(nation);
    }
}
