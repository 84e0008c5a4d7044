package net.galderex.mobile.api;

import android.content.Context;

import net.galderex.mobile.api.request.ApiBuilder;

/**
 * Entry point for building game API requests from a context; hands out an {@link ApiBuilder}.
 */
public final class ApiRequestBuilder {
    private ApiRequestBuilder() {
    }

    public static ApiBuilder create(Context context) {
        return ApiBuilder.fromContext(context);
    }

    /**
     * Same as create(); both go to ApiBuilder.fromContext.
     */
    public static ApiBuilder from(Context context) {
        return ApiBuilder.fromContext(context);
    }
}
