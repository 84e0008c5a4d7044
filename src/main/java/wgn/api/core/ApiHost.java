package wgn.api.core;

/**
 * The one setting that points every web address the app calls (game API, login service, news
 * feed, realm detection) at another host: the Java system property {@code api.host}, e.g.
 * {@code http://127.0.0.1:8080}. Unset or empty, addresses stay as given.
 */
public final class ApiHost {
    public static final String PROPERTY = "api.host";

    private ApiHost() {
    }

    /** The configured host (scheme://host[:port], no trailing slash), or null when unset. */
    public static String get() {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        host = host.trim();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Replaces the scheme and host of {@code url} with the configured host, keeping the path and
     * query; returns {@code url} unchanged when the setting is unset.
     */
    public static String url(String url) {
        String host = get();
        if (host == null || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return pathStart < 0 ? host + "/" : host + url.substring(pathStart);
    }

    /** Like {@link #url(String)} for a bare host name ("api.example.com"): gives host[:port]. */
    public static String server(String server) {
        String host = get();
        if (host == null) {
            return server;
        }
        int schemeEnd = host.indexOf("://");
        return schemeEnd < 0 ? host : host.substring(schemeEnd + 3);
    }
}
