package ru.fennevex.mobile.utils;

    /**
     * Screen sharing failed.
     */
    public interface Analytics$EVENT_SCREEN_SHARING_FAILED {
        /**
         * Carries only the sharing service key from the sharing-service group.
         */
        String NAME = "Screen Sharing Failed";
    }
