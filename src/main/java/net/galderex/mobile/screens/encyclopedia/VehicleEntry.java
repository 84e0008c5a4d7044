/*
 * Grid model for one vehicle, built by VehicleGridAdapter.setVehicles. Nation and class icon
 * resources are resolved once at construction, while imageUrl starts null and is filled in later
 * by setVehicleNames. Its VehicleItem getters are what the filters and VehicleSorter read; getTier
 * boxes the int tier.
 */
package net.galderex.mobile.screens.encyclopedia;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;
import net.galderex.mobile.util.ResourceMapper;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

final class VehicleEntry implements VehicleItem {
    long tankId;
    String name;
    String imageUrl;
    VehicleNation nation;
    int nationIconRes;
    VehicleClass vehicleClass;
    int tier;
    /**
     * Drawable resource for the tier badge, from ResourceMapper.getTierRes, kept apart from the
     * numeric tier that the getters return.
     */
    int tierLabel;
    boolean premium;
    int classIconRes;

    VehicleEntry(long id, String name, VehicleNation nation, VehicleClass vehicleClass, int tier, int tierLabel, boolean premium) {
        this.tankId = id;
        this.name = name;
        this.nation = nation;
        this.vehicleClass = vehicleClass;
        this.tierLabel = tierLabel;
        this.tier = tier;
        this.premium = premium;
        imageUrl = null;
        classIconRes = ResourceMapper.getClassDrawableSmallRes(this.vehicleClass);
        nationIconRes = ResourceMapper.getNationDrawableLargeRes(this.nation);
    }

    @Override
    public final Long getVehicleId() {
        return tankId;
    }

    @Override
    public final VehicleClass getVehicleClass() {
        return vehicleClass;
    }

    @Override
    public final VehicleNation getNation() {
        return nation;
    }

    @Override
    public final Integer getTier() {
        return tier;
    }

    @Override
    public final String getName() {
        return name;
    }
}
