package ru.fennevex.mobile.utils;

    /**
     * Any category under "Categories" screen in news is selected.
     */
    public interface Analytics$EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE {
        /**
         * One event name per cluster; any unlisted cluster is logged under the RU name.
         */
        String NAME_RU = "News Categories Selection Did Change (RU)";
        String NAME_EU = "News Categories Selection Did Change (EU)";
        String NAME_SEA = "News Categories Selection Did Change (SEA)";
        String NAME_COM = "News Categories Selection Did Change (COM)";
        String NAME_KR = "News Categories Selection Did Change (KR)";

        /**
         * Each event carries a single category despite the plural key name.
         */
        String PARAM_SELECTED_CATEGORY = "selected categories";

        /**
         * This is a SharedPreferences key in "USER_PREFERENCES", not an analytics parameter.
         */
        String EVER_LOGGED = "EVER_LOGGED";
    }
