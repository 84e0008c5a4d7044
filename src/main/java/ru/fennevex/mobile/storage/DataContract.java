/*
 * Groups the string keys and fixed values used for storage by feature, as nested interfaces, so
 * callers write for example DataContract.Clan.CLAN_ID. It holds only constants and no code. Every
 * field of an interface is implicitly public, static and final, so the explicit modifiers in some
 * groups change nothing. Several groups reuse the same string, such as "cluster", "begin_time",
 * "timestamp", "battles_count" and "accountId", so equal values do not mean the groups are tied to
 * each other.
 */
package ru.fennevex.mobile.storage;

/**
 * Common name of the storage key groups, which it holds as nested interfaces.
 */
public interface DataContract {

    /**
     * Keys for a clan's fields. CLAN_ID here is "clan_id", while ClanData.CLAN_ID is the shorter
     * "id", so the two constants cannot stand in for each other.
     */
    public interface Clan {

            String CLAN_ID = "clan_id";

            String CLUSTER = "cluster";

            String CLAN_ABBREVIATION = "clan_abv";

            String CLAN_COLOR = "clan_color";

            String CLAN_MOTTO = "clan_motto";

            String CLAN_NAME = "clan_name";

            String CREATION_DATE = "creation_date";

            String MEMBERS_COUNT = "members_count";

            String COMMANDER_NAME = "commander_name";

            String EMBLEM_LARGE_URL = "emblem_large_url";
        }

    public interface ClanData {

            String CLAN_DATA = "clanData";

            String CLAN_ID = "id";
        }

    /**
     * Singular and plural pairs such as CLAN and CLANS, or PROVINCE and PROVINCES, are distinct
     * keys. BYTE_DATA is the only value written in upper case, and string keys match case by case,
     * so it must be used exactly as given.
     */
    public interface ClanWarsEvents {

            public static final String ID = "id";

            public static final String PROVINCE = "province";

            public static final String TYPE = "type";

            public static final String CLAN = "clan";

            public static final String CLANS = "clans";

            public static final String PROVINCES = "provinces";

            public static final String BEGIN_TIME = "begin_time";

            public static final String END_TIME = "end_time";

            public static final String WINNER_ID = "winner_id";

            public static final String OWNER_ID = "owner_id";

            public static final String LOSSERS_IDS = "lossers_ids";

            public static final String BYTE_DATA = "BYTE_DATA";

        }

    /**
     * BEGIN_TIME has the same value, "begin_time", as ClanWarsEvents.BEGIN_TIME.
     */
    public interface ClanWarsLanding {

            public static final String JSON_DATA = "json_data";

            public static final String PROVINCE_ID = "province_id";

            public static final String PROVINCE_NAME = "province_name";

            public static final String BEGIN_TIME = "begin_time";
        }

    public interface Compare {

            /**
             * Uses to store base player's data.
             */
            public String FIRST_PLAYER = "firstPlayer";

            /**
             * Uses to store compare player's data.
             */
            public String SECOND_PLAYER = "secondPlayer";
        }

    public interface Credentials {

            String CREDENTIALS_DATA = "credentials_data";

            String ACCESS_TOKEN = "credentials_access_token";

            String NICKNAME = "credenials_nickname";

            String ACCOUNT_ID = "credentials_account_id";

            String EXPIRES_AT = "credentials_expires_at";
        }

    /**
     * NULL is the four-letter text "null", not a Java null reference, so compare it with equals
     * and not with == null.
     */
    public interface FailStatus {

            String NULL = "null";

            String CANCELED = "canceled";

            String DRAW = "draw";

            String TECHNICAL = "technical";
        }

    /**
     * The GEN_ prefix is only in the constant names. The values are plain, so GEN_BATTLES_COUNT is
     * "battles_count", the same string as Statistics.BATTLES_COUNT.
     */
    public interface GeneralData {

            String GEN_SUMMARY = "summary";

            String GEN_BATTLES_COUNT = "battles_count";

            String GEN_BATTLE_AVG_XP = "battle_avg_xp";

            String GEN_CAPTURE_POINTS = "capture_points";

            String GEN_DROPPED_CAPTURE_POINTS = "dropped_capture_points";

            String GEN_MAX_XP = "max_xp";

            String GEN_SPOTTED = "spotted";

            String GEN_SURVIVED_BATTLES = "survived_battles";

            String GEN_DAMAGE_DEALT = "damage_dealt";

            String GEN_FRAGS = "frags";

            String GEN_XP = "xp";

            String GEN_HITS_PERCENTS = "hits_percents";

            String GEN_WINS = "wins";

            String GEN_LOSSES = "losses";

            String GEN_EXPRERIENCE = "experience";

            String GEN_EFFICIENCY = "efficiency";

        }

    public interface HelpFeature {

            String NEWS_MARK_AS_READ = "news_mark_as_read";

            String NEWS_CATEGORY_PICKER = "news_category_picker";

            String NEWS_NOTIFCATION_SUBSCRIPTION_LONG_TAP = "news_notification_subscription_long_tap";
        }

    public interface LoginOption {

            String LOGIN_TYPE = "login_type";
        }

    /**
     * ACCOUNT_ID equals PlayerData.ACCOUNT_ID ("accountId"), and CLUSTER equals Clan.CLUSTER
     * ("cluster").
     */
    public interface LoginUserInfo {

            // Login information
            String ACCOUNT_ID = "accountId";

            String CLUSTER = "cluster";

            String NICK = "nick";

            String EMAIL = "email";

        }

    /**
     * CATEGORY and CATEGORY_INT are separate keys, "category" and "categoryInt". The value of
     * NEWS_KEY is "newsLink", not "newsKey".
     */
    public interface News {

            String CATEGORY_ALL = "category_all";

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

    public interface PlayerData {

            // Login information
            String ACCOUNT_ID = "accountId";

            String PLAYER_DATA = "playerData";

        }

    public interface RatingData {

            /**
             * Lists the rating keys in the same order as the single constants below, from
             * "integrated_rating" to "xp". When a rating is added or removed, keep the array and
             * the constants in step.
             */
            public final String[] RATINGS = {
                    "integrated_rating",
                    "battle_avg_performance",
                    "battle_avg_xp",
                    "battle_wins",
                    "battles",
                    "ctf_points",
                    "damage_dealt",
                    "dropped_ctf_points",
                    "frags",
                    "spotted",
                    "xp"
            };

            /**
             * Each constant repeats one entry of RATINGS, but the names do not echo the values.
             * For example, WINS_BATTLES is "battle_avg_performance" and VICTORIES is
             * "battle_wins".
             */
            public final String GLOBAL_RATING = "integrated_rating";

            public final String WINS_BATTLES = "battle_avg_performance";

            public final String AVERAGE_EXP = "battle_avg_xp";

            public final String VICTORIES = "battle_wins";

            public final String BATTLES_PARTICIPATED = "battles";

            public final String CAPTURE_POINTS = "ctf_points";

            public final String DAMAGE = "damage_dealt";

            public final String DEFENSE_POINTS = "dropped_ctf_points";

            public final String TARGETS_DESTROYED = "frags";

            public final String TARGETS_SPOTTED = "spotted";

            public final String TOTAL_EXP = "xp";

        }

    /**
     * Per-network tokens, ids and first-login flags. What matches stored data is the value, not
     * the constant name; TWITTER_SECRET_TOKEN, for example, has the value "twitter_user_id".
     */
    public interface Sharing {

            String VKONTAKTE_ACCESS_TOKEN = "vkontakte_access_token";

            String FACEBOOK_ACCESS_TOKEN = "facebook_access_token";

            String TWITTER_ACCESS_TOKEN = "twitter_access_token";

            String TWITTER_SECRET_TOKEN = "twitter_user_id";

            String ODNOKLASSNIKI_ACCESS_TOKEN = "odnoklassniki_access_token";

            String ODNOKLASSNIKI_REFRESH_TOKEN = "odnoklassniki_refresh_token";

            String VKONTAKTE_USER_ID = "vkontakte_user_id";

            String FACEBOOK_EXPIRES = "facebook_expires";

            String TWITTER_LINK_ID = "twitter_link_id";

            String VKONTAKTE_DID_EVER_LOGIN = "vkontakte_did_ever_login";

            String FACEBOOK_DID_EVER_LOGIN = "facebook_did_ever_login";

            String TWITTER_DID_EVER_LOGIN = "twitter_did_ever_login";

            String ODNOKLASSNIKI_DID_EVER_LOGIN = "odnoklassniki_did_ever_login";
        }

/**
         * Keys that are used for statistics period.
         */
        public interface StatisticPeriod {

        /**
         * The three statistics period keys, from one day to two weeks.
         */
        String ONE_DAY_KEY = "one_day";
        String ONE_WEEK_KEY = "one_week";
        String TWO_WEEKS_KEY = "two_weeks";
    }

    /**
     * TIMESTAMP has the same value as News.TIMESTAMP, and BATTLES_COUNT the same as
     * GeneralData.GEN_BATTLES_COUNT.
     */
    public interface Statistics {

            String BATTLES_COUNT = "battles_count";

            String WINS_COUNT = "wins_count";

            String SURVIVALS_COUNT = "survivals_count";

            String TIMESTAMP = "timestamp";
        }

    public interface Token {

            String TOKEN = "token";
        }

    public interface TournamentStatus {

            /**
             * Like FailStatus.NULL, this is the text "null", not a null reference.
             */
            String NULL = "null";

            String PLANED = "planed";

            String RUNNING = "running";

            String COMPLETED = "completed";
        }

    public interface VehicleNation {

            String TITLE = "vehicle_nation_title";

            String ICON = "vehicle_nation_icon";
        }

    public interface VehicleType {

            String TITLE = "vehicle_type_title";

            String ICON = "vehicle_type_icon";
        }

    public interface Widget {

            String IS_ACTIVE_KEY = "is_active";
    	}
}
