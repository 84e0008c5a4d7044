package ru.fennevex.mobile.storage;

public interface DataContract$Clan {

        /**
         * Key strings for stored clan fields; changing a value orphans data already saved under
         * the old key.
         */
        String CLAN_ID = "clan_id";

        String CLUSTER = "cluster";

        String CLAN_ABBREVIATION = "clan_abv";

        String CLAN_COLOR = "clan_color";

        String CLAN_MOTTO = "clan_motto";

        String CLAN_NAME = "clan_name";

        String CREATION_DATE = "creation_date";

        String MEMBERS_COUNT = "members_count";

        String COMMANDER_NAME = "commander_name";

        String EMBLEM_LARGE_URL = "emblem_large_url";
    }
