package ru.fennevex.mobile.storage;

public interface DataContract$Sharing {

        String VKONTAKTE_ACCESS_TOKEN = "vkontakte_access_token";

        String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";

        String TWITTER_ACCESS_TOKEN = "twitter_access_token";

        /**
         * This constant holds the Twitter secret, yet its value reads as a user id key; keep the
         * value as it is, or saved secrets are lost.
         */
        String TWITTER_SECRET_TOKEN = "twitter_user_id";

        String ODNOKLASSNIKI_ACCESS_TOKEN = "odnoklassniki_access_token";

        String ODNOKLASSNIKI_REFRESH_TOKEN = "odnoklassniki_refresh_token";

        String VKONTAKTE_USER_ID = "vkontakte_user_id";

        String FACEBOOK_EXPIRES = "facebook_expires";

        String TWITTER_LINK_ID = "twitter_link_id";

        /**
         * The did-ever-login flags stay set after logout, so a network that was used before can be
         * told apart from one that never was.
         */
        String VKONTAKTE_DID_EVER_LOGIN = "vkontakte_did_ever_login";

        String FACEBOOK_DID_EVER_LOGIN = "facebook_did_ever_login";

        String TWITTER_DID_EVER_LOGIN = "twitter_did_ever_login";

        String ODNOKLASSNIKI_DID_EVER_LOGIN = "odnoklassniki_did_ever_login";
    }
