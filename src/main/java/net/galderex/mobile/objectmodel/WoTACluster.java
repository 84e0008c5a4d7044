/*
 * Implements Cluster as a fixed set of five region constants, each pairing an API-level cluster
 * with a lowercase key string that from() maps back to the constant. Each lookup method switches
 * on the constant and returns a literal or resource id. The URL builders join a scheme prefix to a
 * host path chosen by a private helper, and getRSSUrl also picks a language path from the caller's
 * locale code. The fields are set only in the constructor, so no method depends on call order.
 */
package net.galderex.mobile.objectmodel;

import android.content.Context;
import android.content.res.Resources;

import ru.fennevex.mobile.R;

/**
 * Constant order is the order values() returns, which is the order from() scans.
 */
public enum WoTACluster implements Cluster {
    RU(wgn.api.wotobject.WoTACluster.RU, "cluster_ru"),
    EU(wgn.api.wotobject.WoTACluster.EU, "cluster_eu"),
    COM(wgn.api.wotobject.WoTACluster.COM, "cluster_com"),
    SEA(wgn.api.wotobject.WoTACluster.SEA, "cluster_sea"),
    KR(wgn.api.wotobject.WoTACluster.KR, "cluster_kr")
    ;

    /**
     * Returned as is by getWgnCluster; assigned only in the constructor.
     */
    private wgn.api.wotobject.Cluster mWgnCluster;
    /**
     * Lowercase key that from() matches against; the same string is returned by getKey.
     */
    private String mKey;

    WoTACluster(wgn.api.wotobject.Cluster wgnCluster, String key) {
        mWgnCluster = wgnCluster;
        mKey = key;
    }
    @Override
    public final String getKey() {
        return mKey;
    }

    /**
     * Resolves a stored key back to its constant, or returns null when the key is null or matches
     * no constant.
     */
    public static WoTACluster from(String key) {
        if (key != null) {
            for (WoTACluster cluster : values()) {
                // The match ignores case, so "CLUSTER_EU" and "cluster_eu" both resolve to EU.
                if (key.equalsIgnoreCase(cluster.mKey)) {
                    return cluster;
                }
            }
        }
        return null;
    }

    @Override
    public final wgn.api.wotobject.Cluster getWgnCluster() {
        return mWgnCluster;
    }

    @Override
    public final boolean isShortLimitOnSearch() {
        // Only KR reports the short search limit; the other four constants return false.
        return this == KR;
    }

    @Override
    public final String getPortalAccountUrl() {
        // Starts as null, so a constant with no case below would make this method return null.
        String account = null;
        switch (this) {
            case RU: account = "http://fennevex.ru/community/accounts/"; break;
            case COM: account = "http://fennevex.com/community/accounts/"; break;
            case EU: account = "http://fennevex.eu/community/accounts/"; break;
            case SEA: account = "http://fennevex-sea.com/community/accounts/"; break;
            case KR: account = "http://fennevex.kr/community/accounts/"; break;
        }
        return account;
    }

    @Override
    public final String getPortalClanUrl() {
        String clan = null;
        switch (this) {
            case RU: clan = "http://fennevex.ru/community/clans/"; break;
            case COM: clan = "http://fennevex.com/community/clans/"; break;
            case EU: clan = "http://fennevex.eu/community/clans/"; break;
            case SEA: clan = "http://fennevex.asia/community/clans/"; break;
            case KR: clan = "http://fennevex.kr/community/clans/"; break;
        }

        return clan;
    }

    @Override
    public final String getName(Context context) {
        // The context is used only to read string resources, so it must be non-null.
        Resources resources = context.getResources();
        String name;
        switch (this) {
            case RU:
                name = resources.getString(R.string.cluster_ru);
                break;
            case COM:
                // COM is shown with the cluster_na string resource; there is no cluster_com name
                // resource in this switch.
                name = resources.getString(R.string.cluster_na);
                break;
            case EU:
                name = resources.getString(R.string.cluster_eu);
                break;
            case SEA:
                name = resources.getString(R.string.cluster_sea);
                break;
            case KR:
                name = resources.getString(R.string.cluster_kr);
                break;
            // Only reached by a constant with no case above; it falls back to the region-selection
            // prompt text.
            default:
                name = resources.getString(R.string.select_region);
                break;
        }

        return name;
    }

    @Override
    public final int getIcon() {
        // Stays 0 for a constant with no case, and 0 is not a valid drawable id.
        int icon = 0;
        switch (this) {
            case RU:
                icon = R.drawable.login_flag_ru;
                break;
            case COM:
                icon = R.drawable.login_flag_us;
                break;
            case EU:
                icon = R.drawable.login_flag_eu;
                break;
            case SEA:
                icon = R.drawable.login_flag_sea;
                break;
            case KR:
                icon = R.drawable.login_flag_kr;
                break;
        }

        return icon;
    }

    @Override
    public final String getNotSecuredBaseUrl() {
        // Adds the plain http scheme to the host path from getInternalBaseUrl, which ends in a
        // slash so callers can append a relative path directly.
        return "http://" + getInternalBaseUrl();
    }

    /**
     * Returns the host with a trailing slash and no scheme; getNotSecuredBaseUrl is its only
     * caller here.
     */
    private String getInternalBaseUrl() {
        String url;
        switch (this) {
            case RU:
                url = "fennevex.ru/";
                break;
            case COM:
                url = "fennevex.com/";
                break;
            case EU:
                url = "fennevex.eu/";
                break;
            case SEA:
                url = "fennevex.asia/";
                break;
            case KR:
                url = "fennevex.kr/";
                break;
            // For a constant without its own case, this falls back to the same host as RU.
            default:
                url = "fennevex.ru/";
                break;
        }
        return url;
    }


    @Override
    public final String getAboutGameUrl() {
        String url;
        switch (this) {
            case RU:
                url = "http://fennevex.ru/game/";
                break;
            case COM:
                url = "http://fennevex.com/game/";
                break;
            case EU:
                url = "http://fennevex.eu/game/";
                break;
            case SEA:
                url = "http://fennevex.asia/game/";
                break;
            case KR:
                url = "http://fennevex.kr/game/";
                break;
            default:
                url = "http://fennevex.ru/game/";
                break;
        }

        return url;
    }

    @Override
    public final String getRSSUrl(String locale) {
        String url;
        switch (this) {
            case RU:
                url = getRuRSSUrl(locale);
                break;
            case COM:
                url = getComRSSUrl(locale);
                break;
            case EU:
                url = getEuRSSUrl(locale);
                break;
            case SEA:
                url = getAsiaRSSUrl(locale);
                break;
            case KR:
                url = getKrRSSUrl(locale);
                break;
            default:
                url = getRuRSSUrl(locale);
                break;
        }

        // The helpers return addresses without a scheme, so http is added once here. For example,
        // COM with "pt" gives the pt-br news feed path under the http scheme.
        return "http://" + url;
    }

    private String getRuRSSUrl(String locale) {
        // Both branches return the same address, so RU gives the Russian feed for any locale.
        switch (locale) {
            case "ru":
                return "fennevex.ru/ru/rss/wot-assistant/news/";
            default:
                return "fennevex.ru/ru/rss/wot-assistant/news/";
        }
    }

    /**
     * Accepts two-letter codes such as "de" or "pl". Any code not listed, including "ru", falls
     * back to the English feed path.
     */
    private String getEuRSSUrl(String locale) {
        String url;
        switch (locale) {
            case "en":
                url = "fennevex.eu/en/rss/wot-assistant/news/";
                break;
            case "fr":
                url = "fennevex.eu/fr/rss/wot-assistant/news/";
                break;
            case "es":
                url = "fennevex.eu/es/rss/wot-assistant/news/";
                break;
            case "cs":
                url = "fennevex.eu/cs/rss/wot-assistant/news/";
                break;
            case "de":
                url = "fennevex.eu/de/rss/wot-assistant/news/";
                break;
            case "pl":
                url = "fennevex.eu/pl/rss/wot-assistant/news/";
                break;
            case "tr":
                url = "fennevex.eu/tr/rss/wot-assistant/news/";
                break;
            default:
                url = "fennevex.eu/en/rss/wot-assistant/news/";
                break;
        }
        return url;
    }

    /**
     * Maps "es" and "pt" to regional paths (es-ar, pt-br). Anything else gives the English path.
     */
    private String getComRSSUrl(String locale) {
        String url;
        switch (locale) {
            case "en":
                url = "fennevex.com/en/rss/wot-assistant/news/";
                break;
            case "es":
                url = "fennevex.com/es-ar/rss/wot-assistant/news/";
                break;
            case "pt":
                url = "fennevex.com/pt-br/rss/wot-assistant/news/";
                break;
            default:
                url = "fennevex.com/en/rss/wot-assistant/news/";
                break;
        }
        return url;
    }

    /**
     * Maps "zh" to the zh-tw path. Codes not listed here fall back to English.
     */
    private String getAsiaRSSUrl(String locale) {
        String url;
        switch (locale) {
            case "en":
                url = "fennevex.asia/en/rss/wot-assistant/news/";
                break;
            case "ja":
                url = "fennevex.asia/ja/rss/wot-assistant/news/";
                break;
            case "zh":
                url = "fennevex.asia/zh-tw/rss/wot-assistant/news/";
                break;
            case "th":
                url = "fennevex.asia/th/rss/wot-assistant/news/";
                break;
            case "vi":
                url = "fennevex.asia/vi/rss/wot-assistant/news/";
                break;
            default:
                url = "fennevex.asia/en/rss/wot-assistant/news/";
                break;
        }
        return url;
    }

    /**
     * Both branches return the Korean feed, so the locale passed in does not change the result.
     */
    private String getKrRSSUrl(String locale) {
        switch (locale) {
            case "kr":
                return "fennevex.kr/ko/rss/wot-assistant/news/";
            default:
                return "fennevex.kr/ko/rss/wot-assistant/news/";
        }
    }

    /**
     * Not part of Cluster. It gives a per-region locale code, which callers can pass to getRSSUrl
     * when they have no locale of their own.
     */
    public final String getDefaultRSSLocale() {
        String sysLocale;
        switch (this) {
            case RU:
                sysLocale = "ru";
                break;
            case COM:
                sysLocale = "en";
                break;
            case EU:
                sysLocale = "en";
                break;
            case SEA:
                sysLocale = "en";
                break;
            case KR:
                sysLocale = "ko";
                break;
            default:
                sysLocale = "ru";
                break;
        }

        return sysLocale;
    }

    @Override
    public final String getSupportRSSUrl() {
        String supportRssUrl;
        switch (this) {
            case COM:
                supportRssUrl = "https://na.galderex.net/support/News/List/Mobile";
                break;
            case EU:
                supportRssUrl = "https://eu.galderex.net/support/News/List/Mobile";
                break;
            case SEA:
                supportRssUrl = "https://asia.galderex.net/support/News/List/Mobile";
                break;
            case KR:
                supportRssUrl = "https://kr.galderex.net/support/News/List/Mobile";
                break;
            // RU has no case of its own and reaches the nested switch through default.
            default:
                // The switched value is a constant: "PROD" lowercases to "prod", so this branch
                // always gives the ru prod address.
                switch ("PROD".toLowerCase()) {
                    case "trunk":
                        supportRssUrl = "https://ru.trunk.example/support/News/List/Mobile";
                        break;
                    case "stable":
                        supportRssUrl = "https://ru.stable.example/support/News/List/Mobile";
                        break;
                    case "prod":
                    default:
                        supportRssUrl = "https://ru.galderex.net/support/News/List/Mobile";
                        break;
                }
        }
        return supportRssUrl;
    }

    @Override
    public final String getPersonalUrl() {
        String url;
        switch (this) {
            case RU:
                url = "https://ru.galderex.net/personal/";
                break;
            case COM:
                url = "https://na.galderex.net/personal/";
                break;
            case EU:
                url = "https://eu.galderex.net/personal/";
                break;
            case SEA:
                url = "https://asia.galderex.net/personal/";
                break;
            case KR:
                url = "https://kr.galderex.net/personal/";
                break;
            default:
                url = "https://ru.galderex.net/personal/";
                break;
        }

        return url;
    }

    @Override
    public final String getUserAgreementUrl() {
        // A constant with no case leaves this null. RU and KR link to the ru and ko documents, and
        // the other regions link to English.
        String userAgreement = null;
        switch (this) {
            case RU: userAgreement = "http://fennevex.ru/ru/content/docs/user_agreement/"; break;
            case COM: userAgreement = "http://fennevex.com/en/content/docs/user_agreement/"; break;
            case EU: userAgreement = "http://fennevex.eu/en/content/docs/user_agreement/"; break;
            case SEA: userAgreement = "http://fennevex.asia/en/content/docs/user_agreement/"; break;
            case KR: userAgreement = "http://fennevex.kr/ko/content/docs/user_agreement/"; break;
        }
        return userAgreement;
    }

    @Override
    public final String getAssistantPage() {
        // A constant with no case leaves this null.
        String assistantPage = null;
        switch (this) {
            case RU: assistantPage = "http://fennevex.ru/ru/content/soft/mobile_programs/wotassistant/"; break;
            case COM: assistantPage = "http://fennevex.com/en/content/soft/mobile_programs/wotassistant/"; break;
            case EU: assistantPage = "http://fennevex.eu/en/content/soft/mobile_programs/wotassistant/"; break;
            case SEA: assistantPage = "http://fennevex.asia/en/content/soft/mobile_programs/wotassistant/"; break;
            // The KR page uses a shorter path than the other regions, without the
            // soft/mobile_programs segments.
            case KR: assistantPage = "http://fennevex.kr/ko/content/wotassistant/"; break;
        }
        return assistantPage;
    }
}
