package ru.fennevex.mobile.utils;

    /**
     * Share button was pressed on some screen.
     */
    public interface Analytics$EVENT_SHARE_BUTTON_WAS_PRESSED {
        String NAME = "Share button was pressed";

        /**
         * This key is also reused by the vehicle sort order event.
         */
        String KEY_SCREEN = "screen";
    }
