package net.galderex.mobile.chat.xmpp.connection;

/**
 * Held by ChatConnection; the connection state itself is tracked by ConnectionStateQueue.
 */
public final class ConnectionMonitor {
}
