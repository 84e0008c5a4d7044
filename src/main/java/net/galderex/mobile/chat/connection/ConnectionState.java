package net.galderex.mobile.chat.connection;

/** XMPP connection stage. */
public enum ConnectionState {
    /** XMPP is connecting. */
    CONNECTING,
    /** Connected. The TCP connection was established but the server was not reauthenticated. */
    CONNECTED,
    /** Error while connecting. */
    CONNECTION_ERROR,
    /** XMPP is authenticated. */
    AUTHENTICATED,
    /** XMPP is disconnected. */
    DISCONNECTED,
    /** Authentication token needs to be updated */
    TOKEN_EXPIRED,
    /**
     * The trailing semicolon lets new constants be added without touching the last line.
     */
    ;
}
