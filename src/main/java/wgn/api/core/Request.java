package wgn.api.core;

import wgn.api.request.RequestListener;

/**
 * The description of the request.
 */
public interface Request extends Runnable {
    /**
     * Sets a listener for the request.
     *
     * @param listener request listener
     * @return {@code this} request
     */
    Request listener(RequestListener listener);

    /**
     * Returns the set request listener.
     *
     * @return the request listener
     */
    RequestListener getListener();

}
