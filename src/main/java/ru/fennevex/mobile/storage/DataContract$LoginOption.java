package ru.fennevex.mobile.storage;

public interface DataContract$LoginOption {

        /**
         * Key for the chosen login type.
         */
        String LOGIN_TYPE = "login_type";
    }
