package wgn.api.wotobject;

import wgn.api.core.ApiHost;

/**
 * The clusters of the tank game. Host names go through {@link ApiHost}, so the {@code api.host}
 * setting points them at another host.
 */
public enum WoTACluster implements Cluster {
    /**
     * Arguments are the key, portal host, login host and application id.
     */
    RU("wota_ru", "fennevex.ru", "ru.galderex.net", "a1b2c3d4e5f60718293a4b5c6d7e8f90"),
    EU("wota_eu", "fennevex.eu", "eu.galderex.net", "b2c3d4e5f60718293a4b5c6d7e8f90a1"),
    COM("wota_com", "fennevex.com", "na.galderex.net", "c3d4e5f60718293a4b5c6d7e8f90a1b2"),
    SEA("wota_sea", "fennevex.asia", "asia.galderex.net", "d4e5f60718293a4b5c6d7e8f90a1b2c3"),
    KR("wota_kr", "fennevex.kr", "kr.galderex.net", "e5f60718293a4b5c6d7e8f90a1b2c3d4");

    private final String mKey;
    private final String mPortalHost;
    private final String mAuthHost;
    private final String mAppId;

    WoTACluster(String key, String portalHost, String authHost, String appId) {
        mKey = key;
        mPortalHost = portalHost;
        mAuthHost = authHost;
        mAppId = appId;
    }

    /** The cluster with this key (case ignored), or null. */
    public static WoTACluster from(String key) {
        // A null key gives null instead of throwing.
        if (key != null) {
            for (WoTACluster cluster : values()) {
                if (cluster.mKey.equalsIgnoreCase(key)) {
                    return cluster;
                }
            }
        }
        return null;
    }

    /** The cluster whose key without the "wota_" prefix is {@code key}, or null. */
    public static WoTACluster fromKeyWithoutPrefix(String key) {
        // The prefix is added before the lookup, so "eu" finds EU. Case is ignored, as in from.
        return key == null ? null : from("wota_" + key);
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getApiServer() {
        // For EU the name passed on is "api.fennevex.eu". ApiHost.server decides the host actually
        // used.
        return ApiHost.server("api." + mPortalHost);
    }

    @Override
    public String getApiPostfix() {
        // The path segment of the tank game. Hosts are shared with WoWPACluster.
        return "wot";
    }

    @Override
    public String getAuthServer() {
        return ApiHost.server(mAuthHost);
    }

    @Override
    public String getTrunkApiServer() {
        return ApiHost.server("api-trunk." + mPortalHost);
    }

    @Override
    public String getStableApiServer() {
        return ApiHost.server("api-stable." + mPortalHost);
    }

    @Override
    public String getTrunkAuthServer() {
        // For EU the name passed on is "trunk.eu.galderex.net", before ApiHost.server.
        return ApiHost.server("trunk." + mAuthHost);
    }

    @Override
    public String getStableAuthServer() {
        return ApiHost.server("stable." + mAuthHost);
    }

    public String getWGNISigininUrlTrunk() {
        // Adds the scheme and the signin path to the trunk login host.
        return "https://" + getTrunkAuthServer() + "/id/signin/";
    }

    public String getWGNISigininUrlStable() {
        return "https://" + getStableAuthServer() + "/id/signin/";
    }
}
