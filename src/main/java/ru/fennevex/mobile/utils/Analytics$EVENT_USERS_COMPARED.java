package ru.fennevex.mobile.utils;

    /**
     * User compares two players on comparison screen
     */
    public interface Analytics$EVENT_USERS_COMPARED {
        String NAME = "Users Compared";

        /**
         * The PARAM_ values below are the expected relations.
         */
        String KEY_RELATION = "relation";

        String PARAM_ME_VS_OTHER = "me vs. other";
        String PARAM_OTHER_VS_OTHER = "other vs. other";
    }
