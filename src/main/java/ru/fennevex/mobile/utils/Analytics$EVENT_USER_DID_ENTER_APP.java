package ru.fennevex.mobile.utils;

    /**
     * User enters the app; parameters describe the player's statistics and account.
     */
    public interface Analytics$EVENT_USER_DID_ENTER_APP {
        String NAME = "User Did Enter App";

        /**
         * Premium and gold keys appear only when private data was available at app entry.
         */
        String KEY_CLUSTER = "cluster";
        String KEY_GLOBAL_RATING = "global rating";
        String KEY_MAX_TANK_LEVEL = "max tank level";
        String KEY_WIN_PERCENT = "win %";
        String KEY_BATTLES_COUNT = "battles count";
        String KEY_IS_CLAN__MEMBER = "is clan member";
        String KEY_IS_PREMIUM_ACCOUNT = "is premium account";
        String KEY_GOLD_AMOUNT = "gold amount";
    }
