/*
 * Carries an exception to a listener so that onError can run later from a Handler queue; a null
 * listener makes run do nothing.
 */
package net.galderex.mobile.api.request;

import wgn.api.request.RequestListener;

final class ErrorDispatchRunnable implements Runnable {
    final RequestListener listener;
    final Exception error;

    ErrorDispatchRunnable(RequestListener listener, Exception error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onError(error);
        }
    }
}
