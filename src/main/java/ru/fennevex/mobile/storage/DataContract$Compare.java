package ru.fennevex.mobile.storage;

public interface DataContract$Compare {

        /**
         * Uses to store base player's data.
         */
        public String FIRST_PLAYER = "firstPlayer";

        /**
         * Uses to store compare player's data.
         */
        public String SECOND_PLAYER = "secondPlayer";
    }
