package ru.fennevex.mobile.utils;

    /**
     * User tries to log out from the account.
     */
    public interface Analytics$EVENT_USER_DID_TRY_TO_LOG_OUT {
        String NAME = "User Did Try to Log Out";

        /**
         * Its value is one of the two RESULT_ constants below.
         */
        String PARAM_RESULT = "result";

        String RESULT_CONTINUE = "did log out";
        String RESULT_CANCELLED = "cancelled";
    }
