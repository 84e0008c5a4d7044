package ru.fennevex.mobile.storage;

public interface DataContract$PlayerData {

        // Login information
        String ACCOUNT_ID = "accountId";

        String PLAYER_DATA = "playerData";

    }
