package ru.fennevex.mobile.storage;

public interface DataContract$FailStatus {

        /**
         * Failure reasons kept as strings; "null" is a literal word, not a Java null.
         */
        String NULL = "null";

        String CANCELED = "canceled";

        String DRAW = "draw";

        String TECHNICAL = "technical";
    }
