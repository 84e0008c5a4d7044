/*
 * Filter modes for the vehicle list, each with a string key that is saved in preferences and read
 * back.
 */
package net.galderex.mobile.screens.profile.vehicles;

public enum VehicleFilterType {
    ALL("vehicle_filter_all"),
    PERIOD("vehicle_filter_period"),
    COMMON("common_vehicles"),
    IN_GARAGE("vehicles_filter_in_garage");

    private static final VehicleFilterType DEFAULT = ALL;

    public String key;

    VehicleFilterType(String key) {
        this.key = key;
    }

    /**
     * Matches keys case-insensitively; a null or unknown key gives ALL.
     */
    public static VehicleFilterType fromKey(String key) {
        VehicleFilterType defaultType = DEFAULT;
        if (key == null) {
            return defaultType;
        }

        for (VehicleFilterType sortType : VehicleFilterType.values()) {
            if (sortType.key.equalsIgnoreCase(key)) {
                return sortType;
            }
        }
        return defaultType;
    }
}
