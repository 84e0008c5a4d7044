package ru.fennevex.mobile.storage;

public interface DataContract$VehicleNation {

        /**
         * Keys for a vehicle nation's title and icon.
         */
        String TITLE = "vehicle_nation_title";

        String ICON = "vehicle_nation_icon";
    }
