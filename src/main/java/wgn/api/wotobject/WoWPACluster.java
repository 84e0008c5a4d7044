package wgn.api.wotobject;

import wgn.api.core.ApiHost;

/**
 * The clusters of the plane game. Host names go through {@link ApiHost}, so the {@code api.host}
 * setting points them at another host.
 */
public enum WoWPACluster implements Cluster {
    /**
     * Hosts and application ids match WoTACluster per region. Only the key prefix and the API path
     * segment tell the games apart.
     */
    RU("wowpa_ru", "fennevex.ru", "ru.galderex.net", "a1b2c3d4e5f60718293a4b5c6d7e8f90"),
    EU("wowpa_eu", "fennevex.eu", "eu.galderex.net", "b2c3d4e5f60718293a4b5c6d7e8f90a1"),
    COM("wowpa_com", "fennevex.com", "na.galderex.net", "c3d4e5f60718293a4b5c6d7e8f90a1b2"),
    SEA("wowpa_sea", "fennevex.asia", "asia.galderex.net", "d4e5f60718293a4b5c6d7e8f90a1b2c3"),
    KR("wowpa_kr", "fennevex.kr", "kr.galderex.net", "e5f60718293a4b5c6d7e8f90a1b2c3d4");

    private final String mKey;
    private final String mPortalHost;
    private final String mAuthHost;
    private final String mAppId;

    WoWPACluster(String key, String portalHost, String authHost, String appId) {
        mKey = key;
        mPortalHost = portalHost;
        mAuthHost = authHost;
        mAppId = appId;
    }

    /** The cluster with this key (case ignored), or null. */
    public static WoWPACluster from(String key) {
        // A null key gives null instead of throwing.
        if (key != null) {
            for (WoWPACluster cluster : values()) {
                if (cluster.mKey.equalsIgnoreCase(key)) {
                    return cluster;
                }
            }
        }
        return null;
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
        // For EU the name passed on is "api.fennevex.eu", the same as the tank game.
        return ApiHost.server("api." + mPortalHost);
    }

    @Override
    public String getApiPostfix() {
        // The plane game's methods live under this segment on the shared API host.
        return "wowp";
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
        return ApiHost.server("trunk." + mAuthHost);
    }

    @Override
    public String getStableAuthServer() {
        return ApiHost.server("stable." + mAuthHost);
    }
}
