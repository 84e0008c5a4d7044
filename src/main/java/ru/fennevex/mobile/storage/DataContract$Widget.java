package ru.fennevex.mobile.storage;

public interface DataContract$Widget {

        /**
         * Key for whether the widget is active.
         */
        String IS_ACTIVE_KEY = "is_active";
	}
