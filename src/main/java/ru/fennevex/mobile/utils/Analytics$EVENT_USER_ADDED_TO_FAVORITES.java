package ru.fennevex.mobile.utils;

    /**
     * User is added to favorites.
     */
    public interface Analytics$EVENT_USER_ADDED_TO_FAVORITES {
        /**
         * Carries the "via button on" key from the via-parameter group.
         */
        String NAME = "User Added to Favorites";
    }
