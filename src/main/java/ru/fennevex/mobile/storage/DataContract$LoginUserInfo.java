package ru.fennevex.mobile.storage;

public interface DataContract$LoginUserInfo {

        // Login information
        String ACCOUNT_ID = "accountId";

        String CLUSTER = "cluster";

        String NICK = "nick";

        String EMAIL = "email";

    }
