package ru.fennevex.mobile.utils;

    /**
     * Enumeration of possible Android app screens
     */
    public interface Analytics$PARAM_SCREEN {
        /**
         * These values are logged as they are, so renaming one starts a separate series in the
         * reports. The other-profile entries keep the backtick spelling used in the via-parameter
         * values.
         */
        String MAIN_MENU = "main menu";

        String LOGIN = "login";

        String WG_BASH = "wgbash";
        String WG_BASH_QUOTE = "wgbash quote";

        String MY_PROFILE_GENERAL = "my profile: general";
        String MY_PROFILE_RATING = "my profile: rating";
        String MY_PROFILE_VEHICLES = "my profile: vehicles";
        String MY_PROFILE_ACHIEVEMENTS = "my profile: achievements";
        String MY_PROFILE_ACCOUNT = "my profile: account";

        String OTHER_PROFILE_GENERAL = "other`s profile: general";
        String OTHER_PROFILE_RATING = "other`s profile: rating";
        String OTHER_PROFILE_VEHICLES = "other`s profile: vehicles";
        String OTHER_PROFILE_ACHIEVEMENTS = "other`s profile: achievements";

        String CLAN_PROFILE = "clan profile";
        String ACHIEVEMENT_DESCRIPTION = "achievement description";

        String SEARCH_USER_COMPARISON = "search user (comparison)";
        String SEARCH_USER_FAVORITE = "search user (favorites)";
        String SEARCH_CLANS = "search clans";

        String FAVORITE_CLANS = "favorite clans";
        String FAVORITE_USERS = "favorite users";

        String NEWS_LIST = "news list";
        String NEWS_ARTICLE = "news article";
        String NEWS_CATEGORIES = "news categories";

        String COMPARISON = "comparison";
        String COMPARISON_RESULT_GENERAL = "comparison result: general";
        String COMPARISON_RESULT_RATING = "comparison result: rating";
        String COMPARISON_RESULT_VEHICLES = "comparison result: vehicles";
        String COMPARISON_RESULT_ACHIEVEMENTS = "comparison result: achievements";

        String SELECT_USER_FOR_COMPARISON = "select user for comparison";

        String ABOUT = "about";

        String SETTINGS = "settings";
    }
