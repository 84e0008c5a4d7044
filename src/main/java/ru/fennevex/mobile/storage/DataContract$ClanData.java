package ru.fennevex.mobile.storage;

public interface DataContract$ClanData {

        /**
         * Storage key for clan data; the clan id inside it is stored under the plain key "id".
         */
        String CLAN_DATA = "clanData";

        String CLAN_ID = "id";
    }
