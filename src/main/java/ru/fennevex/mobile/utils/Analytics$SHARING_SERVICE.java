package ru.fennevex.mobile.utils;

    /**
     * Key and values of the sharing service parameter.
     */
    public interface Analytics$SHARING_SERVICE {
        /**
         * Unlike the other keys, this one uses an underscore instead of a space.
         */
        String KEY_SHARING_SERVICE = "sharing_service";

        String FACEBOOK = "facebook";
        String VKONTAKTE = "vkontakte";
        String TWITTER = "twitter";
        String ODNOKLASSNIKI = "odnoklassniki";
    }
