package ru.fennevex.mobile.storage;

public interface DataContract$Credentials {

        /**
         * Credential keys share one prefix; the nickname key carries a typo that stored data
         * depends on.
         */
        String CREDENTIALS_DATA = "credentials_data";

        String ACCESS_TOKEN = "credentials_access_token";

        String NICKNAME = "credenials_nickname";

        String ACCOUNT_ID = "credentials_account_id";

        String EXPIRES_AT = "credentials_expires_at";
    }
