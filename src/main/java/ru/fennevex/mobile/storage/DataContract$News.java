package ru.fennevex.mobile.storage;

public interface DataContract$News {

        String CATEGORY_ALL = "category_all";

        /**
         * News category preferences; CATEGORY_ALL names the catch-all category, and NEWS_KEY is
         * stored as "newsLink".
         */
        String NEWS_CATEGORY_PREFS = "category_prefs";

        String NEWS_CATEGORY_LIST = "list";

        String NEWS_CATEGORY_NOTIFICATION = "notification";

        String CATEGORY = "category";

        String CATEGORY_INT = "categoryInt";

        String TIMESTAMP = "timestamp";

        String TAG = "tag";

        String NEWS_KEY = "newsLink";

        String IS_MARKED = "isMarked";

        String INDEX = "index";

        String TITLE = "title";

        String DISPLAY_OPTION = "display_option";
    }
