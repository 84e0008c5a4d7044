package ru.fennevex.mobile.storage;

public interface DataContract$Statistics {

        /**
         * Keys for cached battle, win and survival counts and the time they were taken.
         */
        String BATTLES_COUNT = "battles_count";

        String WINS_COUNT = "wins_count";

        String SURVIVALS_COUNT = "survivals_count";

        String TIMESTAMP = "timestamp";
    }
