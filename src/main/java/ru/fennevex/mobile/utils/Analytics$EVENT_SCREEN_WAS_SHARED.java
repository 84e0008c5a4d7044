package ru.fennevex.mobile.utils;

    /**
     * Screen was shared via a sharing service.
     */
    public interface Analytics$EVENT_SCREEN_WAS_SHARED {
        String NAME = "Screen Was Shared";

        /**
         * The service is sent under the key from the sharing-service group.
         */
        String KEY_SHARED_SCREEN = "shared screen";
    }
