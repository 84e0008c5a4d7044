package net.galderex.mobile.region;

import ru.fennevex.mobile.R;

import wgn.api.core.ApiHost;

/**
 * The game regions the app can log in to. The constant name is what the account store keeps
 * (Region.valueOf reads it back); the code is the realm code the realm detection service and the
 * login service use. Web addresses go through {@link ApiHost}, so the {@code api.host} setting
 * points them at another host.
 */
public enum Region {
    RU("ru", "ru", "ru", "fennevex.ru", "ru.galderex.net", "a1b2c3d4e5f60718293a4b5c6d7e8f90", "wota-ru-client", R.string.cluster_ru, R.string.cluster_ru_default),
    EU("eu", "en", "eu", "fennevex.eu", "eu.galderex.net", "b2c3d4e5f60718293a4b5c6d7e8f90a1", "wota-eu-client", R.string.cluster_eu, R.string.cluster_eu_default),
    COM("na", "en", "us", "fennevex.com", "na.galderex.net", "c3d4e5f60718293a4b5c6d7e8f90a1b2", "wota-na-client", R.string.cluster_na, R.string.cluster_na_default),
    SEA("asia", "en", "asia", "fennevex.asia", "asia.galderex.net", "d4e5f60718293a4b5c6d7e8f90a1b2c3", "wota-asia-client", R.string.cluster_sea, R.string.cluster_sea_default);

    private final String code;
    private final String language;
    private final String chatRealm;
    private final String portalHost;
    private final String wgniHost;
    private final String appKey;
    private final String appSecret;
    private final int clusterNameRes;
    private final int defaultClusterNameRes;

    Region(String code, String language, String chatRealm, String portalHost, String wgniHost,
           String appKey, String appSecret, int clusterNameRes, int defaultClusterNameRes) {
        this.code = code;
        this.language = language;
        this.chatRealm = chatRealm;
        this.portalHost = portalHost;
        this.wgniHost = wgniHost;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.clusterNameRes = clusterNameRes;
        this.defaultClusterNameRes = defaultClusterNameRes;
    }

    /** The region with this realm code ("ru", "eu", "na", "asia"), or null for an unknown one. */
    public static Region fromCode(String code) {
        if (code != null) {
            for (Region region : values()) {
                if (region.code.equalsIgnoreCase(code)) {
                    return region;
                }
            }
        }
        return null;
    }

    /** Whether a host is one of the regions' site or login hosts (the hosts the app's own pages are on). */
    public static boolean isOwnHost(String host) {
        for (Region region : values()) {
            if (region.portalHost.equalsIgnoreCase(host) || region.wgniHost.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

    public static String toCode(Region region) {
        return region.code;
    }

    /** The login service's base address for the region, ending in a slash. */
    public static String toBaseUrl(Region region) {
        return ApiHost.url("https://" + region.wgniHost + "/");
    }

    /** The public game API's base address, ending in a slash. */
    public String getApiUrl() {
        return ApiHost.url("https://api." + portalHost + "/");
    }

    /** The application id sent to the public game API. */
    public String getAppKey() {
        return appKey;
    }

    /** The client id sent to the login service. */
    public String getAppSecret() {
        return appSecret;
    }

    public String getChatRealm() {
        return chatRealm;
    }

    public String getLanguage() {
        return language;
    }

    public String getAccountsUrl() {
        return "http://" + portalHost + "/community/accounts/";
    }

    public String getClansUrl() {
        return "http://" + portalHost + "/community/clans/";
    }

    /** The news feed of the region in a language ("en", "ru", ...). */
    public String getRssUrl(String language) {
        return ApiHost.url("http://" + portalHost + "/" + (language != null ? language : this.language) + "/rss/wot-assistant/news/");
    }

    public String getPasswordResetUrl() {
        return ApiHost.url("https://" + wgniHost + "/id/password/reset/");
    }

    public int getClusterNameRes() {
        return clusterNameRes;
    }

    public int getDefaultClusterNameRes() {
        return defaultClusterNameRes;
    }

    /** Every listed region is a production one. */
    public boolean isProduction() {
        return true;
    }
}
