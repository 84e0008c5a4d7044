/*
 * Selects the API environment and builds application ids, request URLs and authorization URLs for
 * a Cluster according to that environment. from maps a string to a mode, and each builder switches
 * on the mode to choose which server getter of the Cluster to use.
 */
package wgn.api.request;

import java.util.ArrayList;
import java.util.List;

import wgn.api.core.NameValuePair;

import wgn.api.wotobject.Cluster;
import wgn.api.wotobject.WoTACluster;

public enum ApiMode {
    PRODUCTION("PRODUCTION"),
    TRUNK("TRUNK"),
    STABLE("STABLE");

    private String mKey;

    private ApiMode(String title) {
        mKey = title;
    }

    /**
     * Compares mode with each key ignoring case; null or unmatched text yields PRODUCTION, so
     * from("PROD") returns PRODUCTION because no key equals "PROD".
     */
    public static ApiMode from(String mode) {
        if (mode!= null) {
            for (ApiMode aMode : ApiMode.values()) {
                if (mode.equalsIgnoreCase(aMode.mKey)) {
                    return aMode;
                }
            }
        }

        return PRODUCTION;
    }

    public final String getApiAppId(Cluster cluster) {
        switch (this) {
            case PRODUCTION:
                // Only production uses the cluster's own application id; both test environments
                // send the fixed value "demo".
                return cluster.getAppId();

            case TRUNK:
                return "demo";

            case STABLE:
                return "demo";

            default:
                return cluster.getAppId();
        }
    }

    public final String getHttpRequestUrl(String protocol, Cluster cluster, String method) {
        switch (this) {
            case PRODUCTION:
                return protocol + "://" + cluster.getApiServer() + "/" +cluster.getApiPostfix() + "/" + method;

            case TRUNK:
                return protocol + "://" + cluster.getTrunkApiServer() + "/" + method;

            case STABLE:
                return protocol + "://" + cluster.getStableApiServer() + "/" + method;

            default:
                return protocol + "://" + cluster.getApiServer() + "/" + cluster.getApiPostfix() + "/" + method;
        }
    }

    public final String getAuthUrl(Cluster cluster, String protocol, String path, long expiresAt) {
        switch (this) {
            case PRODUCTION:
                // protocol is placed directly before path with no separator added, and the query
                // string comes from getAuthRequestParams.
                return "https://" + cluster.getAuthServer() + "/" +protocol+ path + "?" + getAuthRequestParams(cluster, expiresAt);

            case TRUNK:
                // A WoTACluster other than RU gets a fixed sign-in URL with no query parameters,
                // so expiresAt has no effect for it.
                if(cluster instanceof WoTACluster && cluster != WoTACluster.RU) {
                    return ((WoTACluster)cluster).getWGNISigininUrlTrunk();
                } else {
                    return "https://" + cluster.getTrunkAuthServer() + path + "?" + getAuthRequestParams(cluster, expiresAt);
                }

            case STABLE:
                if(cluster instanceof WoTACluster && cluster != WoTACluster.RU) {
                    return ((WoTACluster)cluster).getWGNISigininUrlStable();
                } else {
                    return "https://" + cluster.getStableAuthServer() + path + "?" + getAuthRequestParams(cluster, expiresAt);
                }

            default:
                return "https://" + cluster.getAuthServer() + "/" +protocol+ path + "?" + getAuthRequestParams(cluster, expiresAt);
        }
    }

    private String getAuthRequestParams(Cluster cluster, long expiresAt) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new NameValuePair("display", "popup"));
        params.add(new NameValuePair("application_id", this.getApiAppId(cluster)));

        // expires_at is sent only for a positive value, so 0 or a negative expiresAt leaves it
        // out.
        if(expiresAt>0)
            params.add(new NameValuePair("expires_at", String.valueOf(expiresAt)));

        try {
            // Encodes the pairs as a UTF-8 query string; the checked encoding exception is
            // rethrown unchecked so callers need no handler.
            return wgn.api.core.RequestEngine.format(params, "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
