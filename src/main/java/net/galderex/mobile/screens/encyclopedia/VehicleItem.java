package net.galderex.mobile.screens.encyclopedia;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

/**
 * Implements a simple list item.
 */
public final class VehicleItem implements net.galderex.mobile.screens.profile.vehicles.VehicleItem {

    /**
     * Holds the adapter that created this item. None of the accessors shown here use it.
     */
    final VehicleListAdapter owner;
    long vehicleId;
    String name;
    int nationIconRes;
    int classIconRes;
    boolean premium;

    /**
     * The tier is stored twice: as Roman numeral text for display and as an int for the interface
     * accessors.
     */
    final String tierText;
    private final VehicleClass vehicleClass;
    private final VehicleNation vehicleNation;
    private int tier;

    /**
     * Constructs a item of the tanks list.
     * @param vehicleId tank id
     * @param name tank name
     * @param nationIconRes resource of nation's icon
     * @param classIconRes resource of class's icon
     * @param tierResNumber tier as a roman number
     */
    public VehicleItem(final VehicleListAdapter adapter, long vehicleId, String name,
            int nationIconRes, int classIconRes,
            String tierResNumber, boolean premium,
            VehicleClass vehicleClass,
            VehicleNation vehicleNation,
            int tier) {
        this.owner = adapter;
        this.vehicleId = vehicleId;
        this.name = name;
        this.nationIconRes = nationIconRes;
        this.classIconRes = classIconRes;
        // The tierResNumber parameter is the already-converted Roman numeral string, not a
        // resource id.
        this.tierText = tierResNumber;
        this.premium = premium;
        this.vehicleClass = vehicleClass;
        this.vehicleNation = vehicleNation;
        this.tier = tier;
    }

    @Override
    public Long getVehicleId() {
        return vehicleId;
    }

    @Override
    public VehicleClass getVehicleClass() {
        return vehicleClass;
    }

    @Override
    public VehicleNation getNation() {
        return vehicleNation;
    }

    @Override
    public Integer getTier() {
        return tier;
    }

    @Override
    public String getName() {
        return name;
    }
}
