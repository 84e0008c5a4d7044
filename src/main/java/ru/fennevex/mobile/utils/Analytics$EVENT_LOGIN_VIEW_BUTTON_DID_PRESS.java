package ru.fennevex.mobile.utils;

    /**
     * User presses some button (like, log in, forgot password) on login screen
     */
    public interface Analytics$EVENT_LOGIN_VIEW_BUTTON_DID_PRESS {
        /**
         * The PARAM_ values below are meant for KEY_PRESSED_BUTTON, passed in by the caller.
         */
        String NAME = "Login Screen: Button Did Press";

        String KEY_PRESSED_BUTTON = "pressed button";

        String PARAM_SIGN_IN = "sign in";
        String PARAM_CREATE_ACCOUNT = "create account";
        String PARAM_FORGOT_PASSWORD = "forgot password";
        String PARAM_VISIT_WEBSITE = "visit website";
    }
