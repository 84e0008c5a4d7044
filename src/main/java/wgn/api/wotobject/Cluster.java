package wgn.api.wotobject;

/**
 * A game server cluster: where its API and login service live and which application id it
 * accepts. Keys carry the game prefix ("wota_", "wowpa_").
 */
public interface Cluster {
    /**
     * Holds the game prefix, e.g. "wota_eu" or "wowpa_eu".
     */
    String getKey();

    String getAppId();

    /** API host name, without scheme. */
    String getApiServer();

    /** Path segment put between the API host and the method name. */
    String getApiPostfix();

    /** Login service host name, without scheme. */
    String getAuthServer();

    /**
     * Host names of the trunk and stable environments, next to the live ones above.
     */
    String getTrunkApiServer();

    String getStableApiServer();

    String getTrunkAuthServer();

    String getStableAuthServer();
}
