package ru.fennevex.mobile.storage;

public interface DataContract$TournamentStatus {

        /**
         * Tournament states as strings; "planed" is the stored spelling and must stay that way.
         */
        String NULL = "null";

        String PLANED = "planed";

        String RUNNING = "running";

        String COMPLETED = "completed";
    }
