package auth.wgni;

import net.galderex.mobile.region.Region;

import ru.fennevex.mobile.R;

import wgn.api.core.ApiHost;

/**
 * The regions the login library offers, by realm code, with their portal addresses, title and
 * flag.
 */
public enum Cluster {
    /**
     * fromRealm matches these realm codes ignoring case. The region choice lists the constants in
     * this order.
     */
    RU("ru", "ru", "fennevex.ru", R.string.cluster_ru, R.drawable.login_flag_ru),
    EU("eu", "en", "fennevex.eu", R.string.cluster_eu, R.drawable.login_flag_eu),
    NA("na", "en", "fennevex.com", R.string.cluster_na, R.drawable.login_flag_us),
    ASIA("asia", "en", "fennevex.asia", R.string.cluster_sea, R.drawable.login_flag_sea);

    private final String realm;
    private final String language;
    private final String portalHost;
    private final int title;
    private final int icon;

    Cluster(String realm, String language, String portalHost, int title, int icon) {
        this.realm = realm;
        this.language = language;
        this.portalHost = portalHost;
        this.title = title;
        this.icon = icon;
    }

    /** The cluster of a realm code, or null for an unknown one. */
    public static Cluster fromRealm(String realm) {
        if (realm != null) {
            for (Cluster cluster : values()) {
                if (cluster.realm.equalsIgnoreCase(realm)) {
                    return cluster;
                }
            }
        }
        return null;
    }

    public String getRealm() {
        return realm;
    }

    public String getLanguage() {
        return language;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    /** The application id of the region in the game API. */
    public String getApplicationId() {
        // A realm the region list does not know gets the RU application id.
        Region region = Region.fromCode(realm);
        return region != null ? region.getAppKey() : Region.RU.getAppKey();
    }

    public String getProfileUrlPrefix() {
        return "http://" + portalHost + "/community/accounts/";
    }

    public String getClanUrlPrefix() {
        return "http://" + portalHost + "/community/clans/";
    }

    /** An address on the region's portal; {@code path} has no leading slash. */
    public String buildUrl(String path) {
        return ApiHost.url("http://" + portalHost + "/" + path);
    }

    /** The region's public game API address, ending in a slash. */
    public String getApiUrl() {
        // The API host is the portal host prefixed with "api.", over https, while portal addresses
        // use http.
        return ApiHost.url("https://api." + portalHost + "/");
    }
}
