package ru.fennevex.mobile.storage;

public interface DataContract$Token {

        /**
         * Key for the stored token.
         */
        String TOKEN = "token";
    }
