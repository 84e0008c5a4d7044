package ru.fennevex.mobile.storage;

public interface DataContract$VehicleType {

        /**
         * Keys for a vehicle type's title and icon.
         */
        String TITLE = "vehicle_type_title";

        String ICON = "vehicle_type_icon";
    }
