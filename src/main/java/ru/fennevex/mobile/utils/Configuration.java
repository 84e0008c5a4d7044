/*
 * Compile-time constants for the whole app: per-region site, API, portal, password-reset and
 * news-feed addresses, API version strings, app identifiers, preference and cache keys, font asset
 * paths and compiled regular expressions. Regional values come in parallel sets with suffixes such
 * as _RU, _USA, _EU, _KR and _SEA, so adding a region means adding a value to each set. API_MODE
 * chooses production or one of two test servers, and AssistantHelper reads it to pick the version
 * label and source token. Beyond building the Pattern fields at class load, the class has no
 * behavior.
 */
package ru.fennevex.mobile.utils;

import android.graphics.Color;

import java.util.regex.Pattern;

public class Configuration {
	/**
	 * Site root addresses per region, each ending with a slash.
	 */
	public final static String siteLink_RU = "http://fennevex.net/";
	public final static String siteLink_USA = "http://fennevex.com/";
	public final static String siteLink_EU = "http://fennevex.eu/";
	public final static String siteLink_SEA = "http://fennevex-sea.com/";

	/**
	 * Bare host names without a scheme, for each region's API server and the STABLE and TRUNK test
	 * servers.
	 */
	public final static String API_SERVER_RU = "api.fennevex.ru";
	public final static String API_SERVER_USA = "api.fennevex.com";
	public final static String API_SERVER_EU = "api.fennevex.eu";
	public final static String API_SERVER_KR = "api.fennevex.kr";
	public final static String API_SERVER_SEA = "api.fennevex-sea.com";
	public final static String API_SERVER_STABLE = "api.stable.example";
	public final static String API_SERVER_TRUNK = "api.trunk.example";

	/**
	 * Base URLs with a scheme. The production entries end without a slash and the test entries end
	 * with one, so code that appends paths must allow for both forms.
	 */
	public final static String API_SERVER_URL_RU = "http://fennevex.ru";
	public final static String API_SERVER_URL_USA = "http://fennevex.com";
	public final static String API_SERVER_URL_EU = "http://fennevex.eu";
    public final static String API_SERVER_URL_KR = "http://fennevex.kr";
    public final static String API_SERVER_URL_SEA = "http://fennevex-sea.com";
	public final static String API_SERVER_URL_STABLE = "http://api.stable.example/";
	public final static String API_SERVER_URL_TRUNK = "http://api.trunk.example/";
	
	/**
	 * Portal bases for clan and account pages, each ending with a slash so an id can be appended
	 * directly.
	 */
	public static final String PORTAL_CLAN_URL_RU = "http://fennevex.ru/community/clans/";
	public static final String PORTAL_CLAN_URL_USA = "http://fennevex.com/community/clans/";
	public static final String PORTAL_CLAN_URL_EU = "http://fennevex.eu/community/clans/";
	public static final String PORTAL_CLAN_URL_KR = "http://fennevex.kr/community/clans/";
	public static final String PORTAL_CLAN_URL_SEA = "http://fennevex-sea.com/community/clans/";
	public static final String PORTAL_ACCOUNT_URL_RU = "http://fennevex.ru/community/accounts/";
	public static final String PORTAL_ACCOUNT_URL_USA = "http://fennevex.com/community/accounts/";
	public static final String PORTAL_ACCOUNT_URL_EU = "http://fennevex.eu/community/accounts/";
    public static final String PORTAL_ACCOUNT_URL_KR = "http://fennevex.kr/community/accounts/";
    public static final String PORTAL_ACCOUNT_URL_SEA = "http://fennevex-sea.com/community/accounts/";

	/**
	 * Version strings differ per API method, for example 1.9 for public info and 1.1 for clan
	 * info, so each request must use its own constant.
	 */
	public final static String API_VERSION = "1.0";
	public final static String API_VERSION_PRIVATE_INFO = "1.0";
	public final static String API_VERSION_PUBLIC_INFO = "1.9";
    public final static String API_VERSION_CLAN_INFO = "1.1";
	public final static String API_VERSION_LOGIN = "1.1";
	public final static String API_VERSION_LOGOUT = "1.0";
	public final static String API_VERSION_TOKEN = "1.0";

	/**
	 * Same value that AssistantHelper.getSourceToken returns in the STABLE and TRUNK modes.
	 */
	public final static String API_SOURCE_TOKEN_STABLE = "WG-DEBUG-1.0";

	public final static String SERVER_DAVA_TO_INIT_RU = "ru";
	public final static String SERVER_DAVA_TO_INIT_USA = "us";
	public final static String SERVER_DAVA_TO_INIT_EU = "eu";
	public final static String SERVER_DAVA_TO_INIT_KR = "kr";
	public final static String SERVER_DAVA_TO_INIT_SEA = "sg";
	
	public final static String APP_PRODUCT = "WoT_Assistant";
	public final static String APP_COMPANY = "WG";

	// Меняем АПИ
	public enum ApiMode {
		PRODUCTION, STABLE, TRUNK
	};

	/**
	 * Changing this to STABLE or TRUNK makes getVersionName and getSourceToken return their test
	 * values.
	 */
	public final static ApiMode API_MODE = ApiMode.PRODUCTION;

	public static final String REMOTE_SERVER_DAVA = "http://remote.example";

	public static final String WIDGET_PREFERENCES_PATH = "ru.fennevex.mobile.widget.settings";

	public static final String WIDGET_PREFERENCES_OBSERVED_PERIOD = "observedPeriod"; 
	
	public static final String registrationLink = "http://cpm.fennevex.com?code=YOUR_REGISTRATION_CODE";

	public static final String resetPasswordLink_RU = "https://fennevex.ru/personal/password_reset/new/";
	public static final String resetPasswordLink_SEA = "https://fennevex-sea.com/personal/password_reset/new/";
    public static final String resetPasswordLink_USA = "https://fennevex.com/personal/password_reset/new/";
	public static final String resetPasswordLink_EU = "https://fennevex.eu/personal/password_reset/new/";
    public static final String resetPasswordLink_KR = "https://fennevex.kr/personal/password_reset/new/";

	/**
	 * Nested classes form a union of ASCII letters, digits and underscore, one or more. With
	 * matches(), Tanker_01 passes and a name with a space or hyphen fails.
	 */
	public final static String ALLOWED_NICKNAME_REG_EXPRESSION = "[[A-Z][a-z][0-9]_]+";
	/**
	 * One or more letters, digits, underscores or hyphens.
	 */
	public static final String ALLOWED_CLANNAME_REG_EXPRESSION = "[\\p{Alnum}_-]+";

	/**
	 * The greedy [\s\S]* means that, with several embedded objects in one text, a single match
	 * spans from the first <object to the last </object>.
	 */
	public static final String YOUTUBE_EMBEDDED_REG_EXPRESSION = "<object[^>]*data=\"http://www.youtube.com/[^\"]*\"[\\s\\S]*</object>";
	/**
	 * The lookahead requires a closing quote followed by the rest of a tag, so the match ends
	 * before the quote and holds only the URL.
	 */
	public static final String YOUTUBE_VIDEO_URL_REG_EXPRESSION = "http://www.youtube.com/[^\"]*(?=\"[^>]*>)";

	public static final String EXTERNAL_STORAGE_CACHE_PATH = "/Android/data/ru.fennevex.mobile/cache/";

	/**
	 * Compiled once when the class loads. Pattern objects are immutable and can be shared, but
	 * each use needs its own Matcher.
	 */
	public final static Pattern p_players = Pattern.compile(ALLOWED_NICKNAME_REG_EXPRESSION);
	public final static Pattern p_clans = Pattern.compile(ALLOWED_CLANNAME_REG_EXPRESSION);
	public final static Pattern youtube_embedded_pattern = Pattern.compile(YOUTUBE_EMBEDDED_REG_EXPRESSION);
	public final static Pattern youtube_video_url_pattern = Pattern.compile(YOUTUBE_VIDEO_URL_REG_EXPRESSION);

	/**
	 * Both minimum query lengths are 3 characters.
	 */
	public final static int SEARCH_PLAYERS_QUERY_MIN_LENGTH = 3;
	public final static int SEARCH_PLAYERS_QUERY_MIN_LENGTH_KR = 3;

	public static final int TEXT_SIZE_BUTT0N = 13;
	
	public static final String SERVER_STATISCTIC = "http://stats.example";

	public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";

	public static final String SERVER_STATISCTIC_TRUNK = "http://stats-trunk.example";

	public static final String APP_ID = "WoT_Assistant_2";

	public static final String FONT = "fonts/warhelioscondc.otf";

    public static final String FONT_ACHIEV = "fonts/MyriadPro-Regular.otf";
    
    public static final String FONT_BOLD = "fonts/warhelioscondcbold.otf";

    public static final String WGBASH_WA_URL = "http://WARGAG.RU/wa/";
    
    /**
     * Packed ARGB int with full alpha, computed once at class load.
     */
    public static final int WINNER_COLOR = Color.rgb(174, 206, 68);
    
    public static final String WGBASH_WA_SHARING_QUOTE_BASE_URL = "http://wargag.ru/quotes/";
    
    public static final String STRING_REPLACE_MASK = "%s";
    public static final String VEHICLE_SORTING_OPTION = "sorting_option";
    
    public static final String CACHE_DATA_PREFERENCES_NAME = "Cache";
    public static final String CURRENT_PERIOD_FIELD = "currentPeriod";
    public static final String SESSION_ID_FIELD = "sessionid";

    
    public static final String USER_CLUSTER = "USER_CLUSTER";
    public static final String USER_PREFERENCES = "USER_PREFERENCES";
    public static final String MESSAGE_LAST_NOTIFICATION_TIME = "message_last_notif_time";
    public static final String MESSAGE_ID_KEY = "last_mes_id_key";
    public static final String NEWS_CATEGORY_KEY = "news_category";
    
    public static final String NewsRSSURL_RU = "http://game.fennevex.ru/rss";
    public static final String NewsRSSURL_USA = "http://game.fennevex.com/rss";
    public static final String NewsRSSURL_EU = "http://game.fennevex.eu/rss";
    public static final String NewsRSSURL_KR = "http://fennevex.kr/news/rss/ko/";
    public static final String NewsRSSURL_SEA = "http://fennevex-sea.com/news/rss/en/";
    
    /**
     * Referenced as Configuration.Preferences and unrelated to the Preferences activity that
     * AssistantHelper starts. Interface fields are implicitly public static final.
     */
    public interface Preferences {
        public static final String NOTIFICATION_ENABLED = "notification_enabled";
        public static final String NOTIFICATION_INTERVAL = "interval_list";
        public static final String NOTIFICATION_SOUND = "sound";
        public static final String NOTIFICATION_VIBRATE = "vibrate";
        public static final String SOCIAL_CATEGORY = "social_category";
        public static final String VK = "vk";
        public static final String TWITTER = "twitter";
        public static final String ODNOKLASSNIKI = "odnoklassniki";
        public static final String FACEBOOK = "facebook";
        public static final String WIDGET_PERIOD = "widget_period_list";
    }
}
