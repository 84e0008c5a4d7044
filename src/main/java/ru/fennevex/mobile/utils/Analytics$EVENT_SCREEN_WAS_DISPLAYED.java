package ru.fennevex.mobile.utils;

    /**
     * Log event "Any Screen Was Displayed".
     */
    public interface Analytics$EVENT_SCREEN_WAS_DISPLAYED {
        String NAME = "Screen Was Displayed";

        /**
         * Values are expected to come from the screen list group.
         */
        String KEY_DISPLAYED_SCREEN = "displayed screen";
    }
