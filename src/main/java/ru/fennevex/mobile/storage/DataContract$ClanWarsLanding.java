package ru.fennevex.mobile.storage;

public interface DataContract$ClanWarsLanding {

        /**
         * Keys for landing records; this one holds the raw JSON, and the others index it by
         * province and start time.
         */
        public static final String JSON_DATA = "json_data";

        public static final String PROVINCE_ID = "province_id";

        public static final String PROVINCE_NAME = "province_name";

        public static final String BEGIN_TIME = "begin_time";
    }
