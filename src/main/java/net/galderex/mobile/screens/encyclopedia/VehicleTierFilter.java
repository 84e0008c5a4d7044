/*
 * Filters vehicles by tier in the same way: a null or empty tier set lets every non-null vehicle
 * through, otherwise only listed tiers pass.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.Set;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;

/**
 * Фильтр, ограничивающий список транспорта в зависимости от уровня.
 */
public final class VehicleTierFilter extends VehicleFilter {
    private final Set<Integer> tiers;

    private final boolean matchesAll;

    public VehicleTierFilter(FilterMode mode, Set<Integer> tiers) {
        super(mode, FilterType.TIER);
        this.tiers = tiers;
        matchesAll = tiers == null || tiers.size() == 0;
    }

    @Override
    public final boolean matches(VehicleItem vehicle) {
        if (vehicle == null) {
            return false;
        }
        if (matchesAll) {
            return true;
        }

        Integer tier = vehicle.getTier();
        if (tiers == null || tier == null) {
            return false;
        }
        // Example: with tiers {5, 6}, a tier 6 vehicle passes, while a tier 7 vehicle or one whose
        // tier is null does not.
        return tiers.contains(tier);
    }
}
