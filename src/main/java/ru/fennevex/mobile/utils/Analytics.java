/*
 * Builds analytics events and sends them to SessionStopHandler.logEvent. Each public log method
 * fills a fresh string-to-string map with parameter values, often turning raw numbers into range
 * labels, and passes the map with an event name taken from the nested interfaces. Those interfaces
 * hold event names, parameter keys and allowed values as constants, and several keys are shared
 * between events. startAnalyticsSession and endAnalyticsSession hand session start and end to the
 * same handler. News category logging also keeps a one-time flag in shared preferences, and
 * hasNewsCategoriesEverBeenLogged reads that flag back.
 */
package ru.fennevex.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.objectmodel.StatisticPeriod;
import ru.fennevex.mobile.objectmodel.user.GeneralItem;
import ru.fennevex.mobile.objectmodel.user.PlayerData;
import ru.fennevex.mobile.objectmodel.user.PrivateData;
import ru.fennevex.mobile.objectmodel.user.RatingItem;
import ru.fennevex.mobile.screen.profile.VehicleExpandableAdapter;

import unnamed.SessionStopHandler;
import unnamed.PlayerStatsUtils;

/**
 * Every method is static, so callers use the class directly and no state is kept in fields; the
 * only persisted state is the news flag in shared preferences.
 */
public class Analytics {

    /**
     * The via value is stored unchanged under the shared "via button on" key, the same key used by
     * the user-favorites and comparison events.
     */
    public static void logClanAddedToFavoritesEvent(String via) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Analytics.KEYS_PARAMS_VIA.KEY_VIA_BUTTON_ON, via);

        SessionStopHandler.logEvent(Analytics.EVENT_CLAN_ADDED_TO_FAVORITES.NAME, params);
    }

    /**
     * The button string is passed through as given; the PARAM_ constants of the event interface
     * are the labels defined for it.
     */
    public static void logLoginViewButtonDidPressEvent(String button) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Analytics.EVENT_LOGIN_VIEW_BUTTON_DID_PRESS.KEY_PRESSED_BUTTON, button);

        SessionStopHandler.logEvent(Analytics.EVENT_LOGIN_VIEW_BUTTON_DID_PRESS.NAME, params);
    }

    /**
     * The period is compared by reference against three constants, so a null period does not throw
     * and simply matches none of them.
     */
    public static void logMyProfileViewStatsPeriodChangeEvent(StatisticPeriod newValue) {
        // The one-day label is the starting value, so any period other than the three listed, null
        // included, still logs "1 day" after the else branch runs.
        String param = Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.PARAM_ONE_DAY;
        if (StatisticPeriod.ONE_DAY == newValue) {
            param = Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.PARAM_ONE_DAY;
        } else if (StatisticPeriod.ONE_WEEK == newValue) {
            param = Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.PARAM_ONE_WEEK;
        } else if (StatisticPeriod.TWO_WEEKS == newValue) {
            param = Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.PARAM_TWO_WEEKS;
        } else {
            D.w("Log period change to flurry", "Bad period index!");
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.KEY_NEW_VALUE, param);

        SessionStopHandler.logEvent(Analytics.EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE.NAME, params);
    }

    /**
     * Logs one event whose single parameter is the screen string, typically one of the
     * PARAM_SCREEN constants.
     */
    public static void logScreenWasDisplayedEvent(String screen) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Analytics.EVENT_SCREEN_WAS_DISPLAYED.KEY_DISPLAYED_SCREEN, screen);

        SessionStopHandler.logEvent(Analytics.EVENT_SCREEN_WAS_DISPLAYED.NAME, params);
    }

    public static void logShareButtonWasPressedEvent(String screen) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Analytics.EVENT_SHARE_BUTTON_WAS_PRESSED.KEY_SCREEN, screen);

        SessionStopHandler.logEvent(Analytics.EVENT_SHARE_BUTTON_WAS_PRESSED.NAME, params);
    }

    /**
     * Carries two parameters, the shared screen and the service, the latter under the key shared
     * with the sharing-failed event.
     */
    public static void logScreenWasSharedEvent(String screen, String service) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Analytics.EVENT_SCREEN_WAS_SHARED.KEY_SHARED_SCREEN, screen);
        params.put(Analytics.SHARING_SERVICE.KEY_SHARING_SERVICE, service);

        SessionStopHandler.logEvent(Analytics.EVENT_SCREEN_WAS_SHARED.NAME, params);
    }

    /**
     * Only the service is recorded; the failing screen is not part of this event.
     */
    public static void logScreenSharingFailedEvent(String service) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Analytics.SHARING_SERVICE.KEY_SHARING_SERVICE, service);

        SessionStopHandler.logEvent(Analytics.EVENT_SCREEN_SHARING_FAILED.NAME, params);
    }

    public static void logUserAddedToFavoritesEvent(String via) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Analytics.KEYS_PARAMS_VIA.KEY_VIA_BUTTON_ON, via);

        SessionStopHandler.logEvent(Analytics.EVENT_USER_ADDED_TO_FAVORITES.NAME, params);
    }

    /**
     * The sort option enum is turned into its analytics label, and the screen string is logged
     * alongside it.
     */
    public static void logVehicleSortOrderDidChangeEvent(String screen, VehicleExpandableAdapter.SortingOption order) {
        HashMap<String, String> params = new HashMap<String, String>();

        // Empty string is the fallback: an enum constant not listed below leaves the logged order
        // empty, while a null order throws NullPointerException at the switch.
        String sortOrder = "";
        switch (order) {
            case NATION:
                sortOrder = Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.ORDER_NATION;
                break;
            case TYPE:
                // The TYPE option is reported as "class" and LEVEL as "tier" in the logged data.
                sortOrder = Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.ORDER_CLASS;
                break;
            case LEVEL:
                sortOrder = Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.ORDER_TIER;
                break;
            case BATTLES:
                sortOrder = Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.ORDER_BATTLES_PARTICIPATED;
                break;
            case WIN_PERC:
                sortOrder = Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.ORDER_VICT_PERC;
                break;
        }

        // The screen goes under the share-button event's "screen" key, since the sort-order
        // interface defines no screen key of its own.
        params.put(Analytics.EVENT_SHARE_BUTTON_WAS_PRESSED.KEY_SCREEN, screen);
        params.put(Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.PARAM_ORDER, sortOrder);

        SessionStopHandler.logEvent(Analytics.EVENT_VEHICLE_SORT_ORDER_DID_CHANGED.NAME, params);
    }

    /**
     * Logs nothing unless both data and cluster are non-null. privateData is optional; when it is
     * null, the premium and gold keys are left out of the map entirely instead of being stored as
     * null.
     */
    public static void logUserDidEnterAppEvent(PlayerData data, PrivateData privateData, Cluster cluster) {
        if (null != data && null != cluster) {
            HashMap<String, String> params = new HashMap<String, String>();

            // Cluster
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_CLUSTER, cluster.toString());

            // Global rating
            String globalRating = null;
            if (data != null) {
                // The integrated_rating entry must be present and be a RatingItem, because it is
                // cast and dereferenced without a check.
                double rating = ((RatingItem) data.getRatingsData().get("integrated_rating")).getValue();

                // Bounds are tested in ascending order and the first that holds wins: 12.0 fails
                // the 10 test and passes the 15 test, giving "11-15". A NaN rating passes no test
                // and leaves the value null.
                if (rating <= 3) {
                    globalRating = "0-3";
                } else if (rating <= 6) {
                    globalRating = "4-6";
                } else if (rating <= 10) {
                    globalRating = "7-10";
                } else if (rating <= 15) {
                    globalRating = "11-15";
                } else if (rating <= 20) {
                    globalRating = "16-20";
                } else if (rating <= 30) {
                    globalRating = "21-30";
                } else if (rating <= 40) {
                    globalRating = "31-40";
                } else if (rating <= 50) {
                    globalRating = "41-50";
                } else if (rating <= 70) {
                    globalRating = "51-70";
                } else if (rating <= 100) {
                    globalRating = "71-100";
                } else if (rating > 100) {
                    globalRating = ">100";
                }
            }
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_GLOBAL_RATING, globalRating);

            // Is player a clan member
            String clanMember = null;
            if (data != null && data.getUserInfo() != null) {
                // Stores "true" or "false" depending on whether clan info exists; with no user
                // info the value stays null.
                clanMember = String.valueOf(data.getUserInfo().getClanInfo() != null);
            }
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_IS_CLAN__MEMBER, clanMember);

            // Get maxTankLevel
            String level = PlayerStatsUtils.getMaxTankLevel(data);
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_MAX_TANK_LEVEL, level);

            // Win %
            String winPercent = null;
            if (data != null) {
                // The battle_avg_performance rating is what feeds the "win %" parameter, so it
                // must be present as a RatingItem.
                double battle_average_performance = ((RatingItem) data.getRatingsData().get("battle_avg_performance")).getValue();
                // new BigDecimal(double) keeps the exact binary value, then HALF_EVEN rounds to a
                // whole number: 50.5 becomes 50, 51.5 becomes 52.
                BigDecimal bd = new BigDecimal(battle_average_performance);
                bd = bd.setScale(0, RoundingMode.HALF_EVEN);
                int avgPerf = bd.intValue();

                // Only the 46 to 55 band is reported as the exact rounded number, so 52 logs "52".
                // Rounding happens before banding, so 45.5 rounds to 46 and logs "46", not
                // "41-45".
                if (avgPerf <= 40) {
                    winPercent = "0-40";
                } else if (avgPerf <= 45) {
                    winPercent = "41-45";
                } else if (avgPerf <= 55) {
                    winPercent = String.valueOf(avgPerf);
                } else if (avgPerf <= 60) {
                    winPercent = "56-60";
                } else if (avgPerf > 60) {
                    winPercent = "61-100";
                }
            }
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_WIN_PERCENT, winPercent);

            // Battles count
            String battlesCount = null;
            if (data != null) {
                // The int cast drops any fraction; zero gets its own bucket before the 1-50 range,
                // so 0 logs "0" and 1 logs "1-50".
                int battles = (int) (((GeneralItem) data.getGeneralData().get("battles_count")).getValue());
                if (battles == 0) {
                    battlesCount = "0";
                } else if (battles <= 50) {
                    battlesCount = "1-50";
                } else if (battles <= 100) {
                    battlesCount = "51-100";
                } else if (battles <= 500) {
                    battlesCount = "101-500";
                } else if (battles <= 1000) {
                    // 1000 logs "501-1000" and 1001 logs "1001-2500", since each upper bound is
                    // inclusive.
                    battlesCount = "501-1000";
                } else if (battles <= 2500) {
                    battlesCount = "1001-2500";
                } else if (battles <= 5000) {
                    battlesCount = "2501-5000";
                } else if (battles <= 7500) {
                    battlesCount = "5001-7500";
                } else if (battles > 7500) {
                    battlesCount = ">7500";
                }
            }
            params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_BATTLES_COUNT, battlesCount);

            // Private data
            if (null != privateData) {
                // Is P account
                String isPAccount = null;
                if (privateData != null) {
                    // Logged as the string "true" or "false".
                    isPAccount = String.valueOf(privateData.isPremium());
                }
                params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_IS_PREMIUM_ACCOUNT, isPAccount);

                // Gold amount
                String goldAmount = null;
                if (privateData != null) {
                    // The int cast drops any fraction of a fractional amount, so 100.9 becomes 100
                    // and lands in "1-100".
                    int gold = (int) privateData.getGold();
                    // Zero is its own bucket; the remaining bounds are inclusive, as with 250
                    // giving "101-250" and 251 giving "251-500".
                    if (gold == 0) {
                        goldAmount = "0";
                    } else if (gold <= 100) {
                        goldAmount = "1-100";
                    } else if (gold <= 250) {
                        goldAmount = "101-250";
                    } else if (gold <= 500) {
                        goldAmount = "251-500";
                    } else if (gold <= 1000) {
                        goldAmount = "501-1000";
                    } else if (gold <= 2500) {
                        goldAmount = "1001-2500";
                    } else if (gold <= 5000) {
                        goldAmount = "2501-5000";
                    } else if (gold <= 10000) {
                        goldAmount = "5001-10000";
                    } else if (gold > 10000) {
                        goldAmount = ">10000";
                    }
                }
                params.put(Analytics.EVENT_USER_DID_ENTER_APP.KEY_GOLD_AMOUNT, goldAmount);
            }
            // One event carries every collected key; values left null are still put into the map,
            // since HashMap accepts null values.
            SessionStopHandler.logEvent(Analytics.EVENT_USER_DID_ENTER_APP.NAME, params);
        }
    }

    public static void logUserDidTryToLogOutEvent(boolean success) {
        HashMap<String, String> params = new HashMap<String, String>();

        // true means the user went through with the logout and logs "did log out"; false logs
        // "cancelled".
        String param = success
                ? Analytics.EVENT_USER_DID_TRY_TO_LOG_OUT.RESULT_CONTINUE
                : Analytics.EVENT_USER_DID_TRY_TO_LOG_OUT.RESULT_CANCELLED;
        params.put(Analytics.EVENT_USER_DID_TRY_TO_LOG_OUT.PARAM_RESULT, param);

        SessionStopHandler.logEvent(Analytics.EVENT_USER_DID_TRY_TO_LOG_OUT.NAME, params);
    }

    /**
     * Relation and via go in one event, with via under the key shared with the favorites events.
     */
    public static void logUsersComparedEvent(String relation, String via) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put(Analytics.EVENT_USERS_COMPARED.KEY_RELATION, relation);
        params.put(Analytics.KEYS_PARAMS_VIA.KEY_VIA_BUTTON_ON, via);

        SessionStopHandler.logEvent(Analytics.EVENT_USERS_COMPARED.NAME, params);
    }

    /**
     * Logs one event per selected category rather than one event for the whole list; a null list
     * logs nothing and touches no preferences.
     */
    public static void logNewsCategoriesSelectionDidChangeEvent(Context context, Cluster cluster, List<String> newValue) {
        if (newValue != null) {
            String eventName = "";
            // A null cluster throws NullPointerException at the switch; RU and any constant not
            // listed fall through to the RU event name.
            switch (cluster) {
                case COM:
                    eventName = Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.NAME_COM;
                    break;
                case EU:
                    eventName = Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.NAME_EU;
                    break;
                case SEA:
                    eventName = Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.NAME_SEA;
                    break;
                case KR:
                    eventName = Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.NAME_KR;
                    break;
                case RU:
                default:
                    eventName = Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.NAME_RU;
            }

            HashMap<String, String> params = new HashMap<String, String>();
            // The same map is cleared and refilled for each category, so each event holds exactly
            // one parameter: three categories give three events.
            for (String category : newValue) {
                // The "category_all" marker, matched ignoring case, is replaced by the localized
                // text_all string, which requires a non-null context.
                if ("category_all".equalsIgnoreCase(category)) {
                    category = context.getResources().getString(R.string.text_all);
                }
                params.clear();
                params.put(Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.PARAM_SELECTED_CATEGORY, category);
                SessionStopHandler.logEvent(eventName, params);
            }
            // The flag is written only the first time a non-empty list is logged; an empty list
            // sends no events and leaves the flag unset.
            if (!hasNewsCategoriesEverBeenLogged(context) && !newValue.isEmpty()) {
                final String PREFERENCES_NAME = "USER_PREFERENCES";
                SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                        Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor prefsWriter = preferences.edit();
                prefsWriter.putBoolean(Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.EVER_LOGGED, true);
                // commit writes synchronously, so the flag is stored before this method returns.
                prefsWriter.commit();
            }
        }
    }

    /**
     * Returns false both for a null context and when the flag has never been written.
     */
    public static boolean hasNewsCategoriesEverBeenLogged(Context context) {
        if (context != null) {
            final String PREFERENCES_NAME = "USER_PREFERENCES";
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
                    Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
            boolean hasEverBeenLogged = preferences.getBoolean(Analytics.EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE.EVER_LOGGED, false);
            return hasEverBeenLogged;
        }
        return false;
    }

    /**
     * Starts the handler's session for this context with a fixed key string.
     */
    public static void startAnalyticsSession(Context context) {
        SessionStopHandler.startSession(context, "YOUR_ANALYTICS_API_KEY");
    }

    public static void endAnalyticsSession(Context context) {
        SessionStopHandler.endSession(context);
    }

/**
     * Clan is added to favorites.
     */
    public interface EVENT_CLAN_ADDED_TO_FAVORITES {
        String NAME = "Clan Added to Favorites";
    }

/**
     * User presses some button (like, log in, forgot password) on login screen
     */
    public interface EVENT_LOGIN_VIEW_BUTTON_DID_PRESS {
        String NAME = "Login Screen: Button Did Press";

        /**
         * The parameter key under which logLoginViewButtonDidPressEvent stores the pressed button.
         */
        String KEY_PRESSED_BUTTON = "pressed button";

        String PARAM_SIGN_IN = "sign in";
        String PARAM_CREATE_ACCOUNT = "create account";
        String PARAM_FORGOT_PASSWORD = "forgot password";
        String PARAM_VISIT_WEBSITE = "visit website";
    }

/**
     * Statistics period on my profile screen is changed.
     */
    public interface EVENT_MY_PROFILE_VIEW_STATS_PERIOD_DID_CHANGE {
        String NAME = "My Profile Screen: Stats Period Did Change";

        String KEY_NEW_VALUE = "new value";

        /**
         * Also serves as the default label when the period matches none of the three constants.
         */
        String PARAM_ONE_DAY = "1 day";
        String PARAM_ONE_WEEK = "1 week";
        String PARAM_TWO_WEEKS = "2 weeks";
    }

/**
     * Any category under "Categories" screen in news is selected.
     */
    public interface EVENT_NEWS_CATEGORIES_SELECTION_DID_CHANGE {
        String NAME_RU = "News Categories Selection Did Change (RU)";
        String NAME_EU = "News Categories Selection Did Change (EU)";
        String NAME_SEA = "News Categories Selection Did Change (SEA)";
        String NAME_COM = "News Categories Selection Did Change (COM)";
        String NAME_KR = "News Categories Selection Did Change (KR)";

        /**
         * Each event built with this key holds a single category, one event per selected entry.
         */
        String PARAM_SELECTED_CATEGORY = "selected categories";

        /**
         * Used as the shared-preferences key for the one-time flag, not as an event parameter.
         */
        String EVER_LOGGED = "EVER_LOGGED";
    }

/**
     * Screen sharing failed.
     */
    public interface EVENT_SCREEN_SHARING_FAILED {
        String NAME = "Screen Sharing Failed";
    }

/**
     * Log event "Any Screen Was Displayed".
     */
    public interface EVENT_SCREEN_WAS_DISPLAYED {
        String NAME = "Screen Was Displayed";

        String KEY_DISPLAYED_SCREEN = "displayed screen";
    }

/**
     * Screen was shared via a sharing service.
     */
    public interface EVENT_SCREEN_WAS_SHARED {
        String NAME = "Screen Was Shared";

        String KEY_SHARED_SCREEN = "shared screen";
    }

/**
     * Share button was pressed on some screen.
     */
    public interface EVENT_SHARE_BUTTON_WAS_PRESSED {
        String NAME = "Share button was pressed";

        /**
         * Also used by the vehicle sort-order event to record its screen.
         */
        String KEY_SCREEN = "screen";
    }

/**
     * User compares two players on comparison screen
     */
    public interface EVENT_USERS_COMPARED {
        String NAME = "Users Compared";

        String KEY_RELATION = "relation";

        String PARAM_ME_VS_OTHER = "me vs. other";
        String PARAM_OTHER_VS_OTHER = "other vs. other";
    }

/**
     * User is added to favorites.
     */
    public interface EVENT_USER_ADDED_TO_FAVORITES {
        String NAME = "User Added to Favorites";
    }

/**
     * User enters the app; parameters describe the player's statistics and account.
     */
    public interface EVENT_USER_DID_ENTER_APP {
        String NAME = "User Did Enter App";

        String KEY_CLUSTER = "cluster";
        String KEY_GLOBAL_RATING = "global rating";
        String KEY_MAX_TANK_LEVEL = "max tank level";
        /**
         * Filled from the rounded battle_avg_performance rating, banded except for the 46 to 55
         * range.
         */
        String KEY_WIN_PERCENT = "win %";
        String KEY_BATTLES_COUNT = "battles count";
        String KEY_IS_CLAN__MEMBER = "is clan member";
        String KEY_IS_PREMIUM_ACCOUNT = "is premium account";
        String KEY_GOLD_AMOUNT = "gold amount";
    }

/**
     * User tries to log out from the account.
     */
    public interface EVENT_USER_DID_TRY_TO_LOG_OUT {
        String NAME = "User Did Try to Log Out";

        String PARAM_RESULT = "result";

        /**
         * Chosen when logUserDidTryToLogOutEvent receives true; RESULT_CANCELLED is chosen for
         * false.
         */
        String RESULT_CONTINUE = "did log out";
        String RESULT_CANCELLED = "cancelled";
    }

/**
     * Tank sorting changed
     */
    public interface EVENT_VEHICLE_SORT_ORDER_DID_CHANGED {
        String NAME = "Vehicles Sort Order Did Change";

        /**
         * Holds one of the ORDER_ labels below, or an empty string for an option the switch does
         * not list.
         */
        String PARAM_ORDER = "new sort order";

        String ORDER_NATION = "nation";
        String ORDER_TIER = "tier";
        String ORDER_CLASS = "class";
        String ORDER_VICT_PERC = "victories %";
        String ORDER_BATTLES_PARTICIPATED = "battles participated";
    }

/**
     * Key and values of the "via button on" parameter.
     */
    public interface KEYS_PARAMS_VIA {
        /**
         * The one key shared by the clan-favorites, user-favorites and users-compared events.
         */
        String KEY_VIA_BUTTON_ON = "via button on";

        String PARAM_MY_PROFILE = "my profile";
        String PARAM_OTHER_PROFILE = "other`s profile";
        String PARAM_CLAN_PROFILE = "clan profile";
        String PARAM_SEARCH_SCREEN = "search screen";
        String PARAM_SELECT_PLAYER_FOR_COMPARISON = "select player for comparison";
    }

/**
     * Enumeration of possible Android app screens
     */
    public interface PARAM_SCREEN {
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

/**
     * Key and values of the sharing service parameter.
     */
    public interface SHARING_SERVICE {
        /**
         * Shared by the screen-was-shared and sharing-failed events; the service values below are
         * the labels defined for it.
         */
        String KEY_SHARING_SERVICE = "sharing_service";

        String FACEBOOK = "facebook";
        String VKONTAKTE = "vkontakte";
        String TWITTER = "twitter";
        String ODNOKLASSNIKI = "odnoklassniki";
    }
}
