package net.galderex.mobile.api;

import android.content.Context;

import net.galderex.mobile.api.request.ApiBuilder;

/**
 * Hands out an {@link ApiBuilder} for building game API requests.
 */
public final class ApiFactory {
    private ApiFactory() {
    }

    /**
     * Each call returns whatever ApiBuilder.fromContext gives for this context.
     */
    public static ApiBuilder create(Context context) {
        return ApiBuilder.fromContext(context);
    }
}
