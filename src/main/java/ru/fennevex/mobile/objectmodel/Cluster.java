/*
 * Maps each game cluster to the hosts and web addresses the app uses for it, plus a short server
 * code, a localized display name and a search limit. getBaseUrl, getServer and getServerStatistic
 * first branch on the global Configuration.API_MODE: in PRODUCTION each constant picks its own
 * address, while STABLE and TRUNK return one shared value whatever the cluster. The RSS, portal,
 * password-reset and registration getters ignore the mode and depend only on the constant.
 * getUserAgreementUrl builds on getBaseUrl, so it follows the mode too. Clan saves and restores
 * its cluster by ordinal, so reordering or inserting constants changes which cluster a stored clan
 * maps to.
 */
package ru.fennevex.mobile.objectmodel;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.Configuration;
import ru.fennevex.mobile.utils.Configuration.ApiMode;
import ru.fennevex.mobile.utils.D;

/**
 * List of clusters. Contains some information about clusters related to application.
 */
public enum Cluster implements Serializable {

    /**
     * Russian cluster.
     */
    RU,

    /**
     * European cluster.
     */
    EU,

    /**
     * US / Common cluster.
     */
    COM,

    /**
     * Singapore cluster
     */
    SEA,

    /**
     * Korean cluster
     */
    KR;

    /**
     * Return base URL for a cluster. Default (INVALID cluster) return RU base url.
     */
    public final String getBaseUrl() {
        // Stays null if API_MODE is none of the three handled modes, so callers can receive null.
        String result = null;

        // The per-cluster choice is made only in PRODUCTION.
        if (Configuration.API_MODE == ApiMode.PRODUCTION) {
            switch (this) {
                case RU:
                    result = "http://fennevex.ru";
                    break;
                case COM:
                    result = "http://fennevex.com";
                    break;
                case EU:
                    result = "http://fennevex.eu";
                    break;
                case SEA:
                    result = "http://fennevex-sea.com";
                    break;
                case KR:
                    result = "http://fennevex.kr";
                    break;
                default:
                    result = "http://fennevex.ru";
                    break;
            }
        } else if (Configuration.API_MODE == ApiMode.STABLE) {
            // Outside PRODUCTION the cluster is ignored, so every constant gets this same base
            // URL.
            result = "http://api.stable.example/";
        } else if (Configuration.API_MODE == ApiMode.TRUNK) {
            result = "http://api.trunk.example/";
        }

        return result;
    }

    /**
     * Returns API server host for the cluster.
     */
    public final String getServer() {
        // Same mode logic as getBaseUrl, but the result is a bare host name with no scheme; it is
        // null when no mode matches.
        String result = null;

        if (Configuration.API_MODE == ApiMode.PRODUCTION) {
            switch (this) {
                case RU:
                    result = "api.fennevex.ru";
                    break;
                case COM:
                    result = "api.fennevex.com";
                    break;
                case EU:
                    result = "api.fennevex.eu";
                    break;
                case SEA:
                    result = "api.fennevex-sea.com";
                    break;
                case KR:
                    result = "api.fennevex.kr";
                    break;
                default:
                    result = "api.fennevex.ru";
                    break;
            }
        } else if (Configuration.API_MODE == ApiMode.STABLE) {
            result = "api.stable.example";
        } else if (Configuration.API_MODE == ApiMode.TRUNK) {
            result = "api.trunk.example";
        }

        return result;
    }

    /**
     * Ignores API_MODE. The codes do not always repeat the constant name: COM gives "us" and SEA
     * gives "sg". Each listed case overwrites the initial "ru".
     */
    public final String getServerShort() {
        String result = "ru";
        switch (this) {
            case RU:
                result = "ru";
                break;
            case COM:
                result = "us";
                break;
            case EU:
                result = "eu";
                break;
            case SEA:
                result = "sg";
                break;
            case KR:
                result = "kr";
                break;
            default:
                result = "ru";
                break;
        }
        return result;
    }

    /**
     * Depends only on API_MODE, so all clusters share one statistics server in a given mode; the
     * result is null when no mode matches.
     */
    public final String getServerStatistic() {
        String result = null;

        if (Configuration.API_MODE == ApiMode.PRODUCTION) {
            result = "http://dvstats.galderex.net";
        } else if (Configuration.API_MODE == ApiMode.STABLE) {
            result = "http://stats.trunk.example";
        } else if (Configuration.API_MODE == ApiMode.TRUNK) {
            result = "http://stats.trunk.example";
        }

        return result;
    }

    /**
     * Returns RSS url.
     */
    public final String getNewsRSSUrl() {
        // SEA and KR use a different path shape that ends in a language segment (en, ko), unlike
        // the plain /rss of the other three.
        String result = "";
        switch (this) {
            case RU:
                result = "http://game.fennevex.ru/rss";
                break;
            case COM:
                result = "http://game.fennevex.com/rss";
                break;
            case EU:
                result = "http://game.fennevex.eu/rss";
                break;
            case SEA:
                result = "http://fennevex-sea.com/news/rss/en/";
                break;
            case KR:
                result = "http://fennevex.kr/news/rss/ko/";
                break;
            default:
                result = "http://game.fennevex.ru/rss";
                break;
        }
        return result;
    }

    /**
     * Returns portal accounts URL.
     * 
     * @return url for accounts.
     */
    public final String getPortalAccountUrl() {
        // Starts with the RU address, so the default branch only logs a warning through D.w and
        // then returns that RU address.
        String result = "http://fennevex.ru/community/accounts/";
        switch (this) {
            case RU:
                result = "http://fennevex.ru/community/accounts/";
                break;
            case COM:
                result = "http://fennevex.com/community/accounts/";
                break;
            case EU:
                result = "http://fennevex.eu/community/accounts/";
                break;
            case SEA:
                result = "http://fennevex-sea.com/community/accounts/";
                break;
            case KR:
                result = "http://fennevex.kr/community/accounts/";
                break;
            default:
                D.w(this, "Unsupported server!");
                break;
        }

        return result;
    }

    /**
     * Returns portal clans URL.
     * 
     * @return url for clans.
     */
    public final String getPortalClanUrl() {
        // Follows the same pattern as getPortalAccountUrl, with /community/clans/ in place of
        // /community/accounts/.
        String result = "http://fennevex.ru/community/clans/";
        switch (this) {
            case RU:
                result = "http://fennevex.ru/community/clans/";
                break;
            case COM:
                result = "http://fennevex.com/community/clans/";
                break;
            case EU:
                result = "http://fennevex.eu/community/clans/";
                break;
            case SEA:
                result = "http://fennevex-sea.com/community/clans/";
                break;
            case KR:
                result = "http://fennevex.kr/community/clans/";
                break;
            default:
                D.w(this, "Unsupported server!");
                break;
        }

        return result;
    }

    /**
     * Returns localised cluster names.
     * 
     * @param context - application context
     * @return server name, ru, com, eu,...
     */
    public final String getLocalizationName(Context context) {
        // context must be non-null, because getResources is called on it before the switch.
        String result = "";
        Resources r = context.getResources();

        switch (this) {
            case RU:
                result = r.getString(R.string.text_cluster_ru);
                break;
            case COM:
                result = r.getString(R.string.text_cluster_com);
                break;
            case EU:
                result = r.getString(R.string.text_cluster_eu);
                break;
            case SEA:
                result = r.getString(R.string.text_cluster_sea);
                break;
            case KR:
                result = r.getString(R.string.text_cluster_kr);
                break;
            default:
                result = r.getString(R.string.text_cluster_ru);
                D.w(this, "Unsupported cluster type!;");
                break;
        }

        return result;
    }

    /**
     * Returns min length of the players search query.
     * 
     * @return min length of the query string for current cluster.
     */
    public final int getSearchPlayersMinQueryLength() {
        // Every branch sets 3, so each cluster currently returns 3. To change one cluster's limit,
        // edit only its case.
        int result = 3;

        switch (this) {
            case RU:
                result = 3;
                break;
            case EU:
                result = 3;
                break;
            case COM:
                result = 3;
                break;
            case KR:
                result = 3;
                break;
            case SEA:
                result = 3;
                break;
            default:
                result = 3;
                break;
        }

        return result;
    }

    /**
     * Returns user agreement URL.
     */
    public final String getUserAgreementUrl() {
        // Picks a language segment, ru for RU, en for COM, SEA and EU, ko for KR, and appends it
        // to getBaseUrl. For KR in PRODUCTION the result is KR's base URL followed by
        // /ko/user_agreement. Outside PRODUCTION the shared test base is used, but the language
        // still follows the cluster.
        String result;
        switch (this) {
            case RU:
                result = this.getBaseUrl() + "/ru/user_agreement";
                break;
            case COM:
            case SEA:
            case EU:
                result = this.getBaseUrl() + "/en/user_agreement";
                break;
            case KR:
                result = this.getBaseUrl() + "/ko/user_agreement";
                break;
            default:
                result = this.getBaseUrl() + "/ru/user_agreement";
        }
        return result;
    }

    /**
     * Uses https and does not depend on API_MODE.
     */
    public final String getResetPasswordUrl() {
        String result;
        switch (this) {
            case RU:
                result = "https://fennevex.ru/personal/password_reset/new/";
                break;
            case COM:
                result = "https://fennevex.com/personal/password_reset/new/";
                break;
            case EU:
                result = "https://fennevex.eu/personal/password_reset/new/";
                break;
            case SEA:
                result = "https://fennevex-sea.com/personal/password_reset/new/";
                break;
            case KR:
                result = "https://fennevex.kr/personal/password_reset/new/";
                break;
            default:
                result = "https://fennevex.ru/personal/password_reset/new/";
        }
        return result;
    }

    public final String getRegistrationdUrl() {
        // Returns the same fixed address for every cluster and mode; the query string is passed
        // through unchanged.
        String result = "http://cpm.fennevex.com?code=HPjZYmsc9tqzvgAIPLKG_W-7W9qlrNqUzh8NhrzuUJzviSCC394B6_IYuQHttXaLL0U_Wb2VFzQ7gDGoFSvnh2xnTvE6uETta105BsNFbSitNJGS4YrHjYaDXOJHCuOM";
        return result;
    }

}
