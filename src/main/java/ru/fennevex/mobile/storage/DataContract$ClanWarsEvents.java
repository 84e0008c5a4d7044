package ru.fennevex.mobile.storage;

public interface DataContract$ClanWarsEvents {

        /**
         * Field names for clan wars event records; several of them double as JSON keys, so values
         * must stay in step with the payload.
         */
        public static final String ID = "id";

        public static final String PROVINCE = "province";

        public static final String TYPE = "type";

        public static final String CLAN = "clan";

        public static final String CLANS = "clans";

        public static final String PROVINCES = "provinces";

        public static final String BEGIN_TIME = "begin_time";

        public static final String END_TIME = "end_time";

        public static final String WINNER_ID = "winner_id";

        public static final String OWNER_ID = "owner_id";

        /**
         * The misspelling in this value is part of the key and must be kept, or existing data will
         * no longer match.
         */
        public static final String LOSSERS_IDS = "lossers_ids";

        public static final String BYTE_DATA = "BYTE_DATA";

    }
