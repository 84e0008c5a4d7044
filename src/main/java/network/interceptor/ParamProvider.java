package network.interceptor;

/**
 * Supplies the per-account values the network clients need: base addresses, application id and
 * realm.
 */
public interface ParamProvider {
    /** Base address of the public game API, ending in a slash. */
    String provideBaseUrl();

    /** Application id sent to the public game API. */
    String provideAppId();

    /** Realm code of the current region ("ru", "eu", "na", "asia"). */
    String provideRealm();

    /** Base address of the login service, ending in a slash. */
    String provideWgniBaseUrl();
}
