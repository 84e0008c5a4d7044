package ru.fennevex.mobile.utils;

    /**
     * Key and values of the "via button on" parameter.
     */
    public interface Analytics$KEYS_PARAMS_VIA {
        /**
         * Shared by the favorites events for users and clans and by the users-compared event.
         */
        String KEY_VIA_BUTTON_ON = "via button on";

        String PARAM_MY_PROFILE = "my profile";
        /**
         * The backtick spelling is part of the logged value, so changing it splits reports.
         */
        String PARAM_OTHER_PROFILE = "other`s profile";
        String PARAM_CLAN_PROFILE = "clan profile";
        String PARAM_SEARCH_SCREEN = "search screen";
        String PARAM_SELECT_PLAYER_FOR_COMPARISON = "select player for comparison";
    }
