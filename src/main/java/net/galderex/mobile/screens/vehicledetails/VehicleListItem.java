/*
 * Immutable row model for a vehicle list. It exposes id, class, nation, tier and name through the
 * IntSortableVehicle contract and reports its position as the int value. The constructor also
 * resolves the nation and class drawable resources into nationIndex and classIndex.
 */
package net.galderex.mobile.screens.vehicledetails;

import net.galderex.mobile.screens.profile.vehicles.IntSortableVehicle;
import net.galderex.mobile.util.ResourceMapper;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

final class VehicleListItem implements IntSortableVehicle {
    final long id;
    final VehicleClass vehicleClass;
    final VehicleNation nation;
    final int tier;
    final String name;
    final int position;
    final String subtitle;
    final boolean premium;
    final CharSequence description;

    /**
     * This package-visible constructor ignores its trailing byte and forwards every other argument
     * to the private one.
     */
    VehicleListItem(long id, VehicleClass vehicleClass, VehicleNation nation, int tier,
            String name, int position, String subtitle, boolean premium, CharSequence description,
            byte b) {
        this(id, vehicleClass, nation, tier, name, position, subtitle, premium, description);
    }

    private VehicleListItem(long id, VehicleClass vehicleClass, VehicleNation nation, int tier,
            String name, int position, String subtitle, boolean premium, CharSequence description) {
        this.id = id;
        this.vehicleClass = vehicleClass;
        this.nation = nation;
        this.tier = tier;
        this.name = name;
        this.position = position;
        this.subtitle = subtitle;
        this.premium = premium;
        this.description = description;
        // nationIndex holds the large nation drawable and classIndex the small class drawable,
        // both resource ids from ResourceMapper rather than indexes.
        this.nationIndex = ResourceMapper.getNationDrawableLargeRes(nation);
        this.classIndex = ResourceMapper.getClassDrawableSmallRes(vehicleClass);
    }

    /**
     * These are declared after the constructor but are still final, so each is assigned exactly
     * once in the private constructor.
     */
    final int nationIndex;
    final int classIndex;

    @Override
    public final Long getVehicleId() {
        return this.id;
    }

    @Override
    public final VehicleClass getVehicleClass() {
        return this.vehicleClass;
    }

    @Override
    public final VehicleNation getNation() {
        return this.nation;
    }

    @Override
    public final Integer getTier() {
        // The int tier is boxed to an Integer here, as the long id is boxed in getVehicleId.
        return this.tier;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * The position given at construction is reported as the int value, not the tier or the id.
     */
    @Override
    public final int getIntValue() {
        return this.position;
    }
}
