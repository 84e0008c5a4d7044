package ru.fennevex.mobile.storage;

public interface DataContract$HelpFeature {

        /**
         * Flags recording which help hints were shown; the last value differs from its constant
         * name in spelling.
         */
        String NEWS_MARK_AS_READ = "news_mark_as_read";

        String NEWS_CATEGORY_PICKER = "news_category_picker";

        String NEWS_NOTIFCATION_SUBSCRIPTION_LONG_TAP = "news_notification_subscription_long_tap";
    }
