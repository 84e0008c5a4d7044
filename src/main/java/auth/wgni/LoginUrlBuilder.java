package auth.wgni;

import android.net.Uri;

/**
 * Builds the address of the web login page of a region; after a successful login it redirects
 * to an address carrying access_token, nickname, account_id and expires_at.
 */
final class LoginUrlBuilder {
    static final String REDIRECT_URI = "https://localhost/wgni/auth/";

    private LoginUrlBuilder() {
    }

    static String buildUrl(String realm, String language) {
        Cluster cluster = Cluster.fromRealm(realm);
        // A null or unknown realm falls back to RU, as realm detection does.
        if (cluster == null) {
            cluster = Cluster.RU;
        }
        // getApiUrl ends in a slash, so the path follows without one. Uri.Builder encodes the
        // query values.
        return Uri.parse(cluster.getApiUrl() + "wot/auth/login/").buildUpon()
                .appendQueryParameter("application_id", cluster.getApplicationId())
                .appendQueryParameter("display", "page")
                .appendQueryParameter("language", language)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .build().toString();
    }
}
