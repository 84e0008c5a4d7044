package ru.fennevex.mobile.utils;

    /**
     * Clan is added to favorites.
     */
    public interface Analytics$EVENT_CLAN_ADDED_TO_FAVORITES {
        /**
         * Event name only; the "via button on" key from the via-parameter group goes with it.
         */
        String NAME = "Clan Added to Favorites";
    }
