package net.galderex.mobile.api.request;

import android.content.Context;

import wgn.api.provider.ConfigProvider;
import wgn.api.provider.WotBuilder;

/**
 * {@link WotBuilder}-compatible API builder that allows to set up Galderex.net API requests.
 */
public class ApiBuilder extends WotBuilder {
    protected ApiBuilder(ConfigProvider config) {
        super(config);
    }

    @Deprecated
    public static ApiBuilder fromContext(Context c) {
        if (c == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        return create();
    }

    /**
     * Same as {@link #fromContext(Context)}.
     */
    public static ApiBuilder with(Context c) {
        return fromContext(c);
    }

    /**
     * Return an {@link ApiBuilder} configured by a new {@link AppConfigProvider}.
     */
    public static ApiBuilder create() {
        // Each call makes a new provider, and the provider registers itself with the application
        // when it is built.
        AppConfigProvider config = new AppConfigProvider();
        return new ApiBuilder(config);
    }
}
