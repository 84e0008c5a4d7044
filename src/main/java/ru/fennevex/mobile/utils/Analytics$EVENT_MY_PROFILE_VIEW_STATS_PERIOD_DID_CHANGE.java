package ru.fennevex.mobile.utils;

    /**
     * Statistics period on my profile screen is changed.
     */
    public interface Analytics$EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE {
        String NAME = "My Profile Screen: Stats Period Did Change";

        String KEY_NEW_VALUE = "new value";

        /**
         * These are the only values logMyProfileViewStatsPeriodChangeEvent sends, with "1 day" as
         * the fallback.
         */
        String PARAM_ONE_DAY = "1 day";
        String PARAM_ONE_WEEK = "1 week";
        String PARAM_TWO_WEEKS = "2 weeks";
    }
