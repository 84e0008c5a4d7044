package ru.fennevex.mobile.utils;

    /**
     * Tank sorting changed
     */
    public interface Analytics$EVENT_VEHICLE_SORT_ORDER_DID_CHANGED {
        String NAME = "Vehicles Sort Order Did Change";

        /**
         * The values below are mapped from the vehicle sorting options: TYPE sends "class", LEVEL
         * sends "tier".
         */
        String PARAM_ORDER = "new sort order";

        String ORDER_NATION = "nation";
        String ORDER_TIER = "tier";
        String ORDER_CLASS = "class";
        String ORDER_VICT_PERC = "victories %";
        String ORDER_BATTLES_PARTICIPATED = "battles participated";
    }
