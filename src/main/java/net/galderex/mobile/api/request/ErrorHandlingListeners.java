/*
 * Single entry point for wrapping a listener in ErrorDispatchListener, which handles invalid
 * access tokens itself.
 */
package net.galderex.mobile.api.request;

import android.content.Context;

import wgn.api.request.RequestListener;

public final class ErrorHandlingListeners {

    public static RequestListener wrapListener(Context context, RequestListener listener) {
        return new ErrorDispatchListener(listener, context);
    }
}
