package net.galderex.mobile.chat.connection;

/**
 * Receives the result of a token request.
 */
public interface TokenCallback {

    /**
     * Notify about new token.
     *
     * @param jid  jabber id
     * @param token new token
     */
    void onToken(final String jid, final long token);

    /**
     * Notify about error.
     *
     * @param error exception
     */
    void onError(final Throwable error);

}
