package net.galderex.mobile.chat.xmpp;

import logging.core.ErrorLogger;
import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.xmpp.events.types.XmppTextEvent;
import net.galderex.mobile.chat.xmpp2.BlockingIq;
import net.galderex.mobile.chat.xmpp2.RosterQuery;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Listen for incoming Smack connection events and send them to {@link ChatConnection}.
 */
final class ConnectionEventListener implements ConnectionListener {
    private final String resource;
    private final ChatConnection chatConnection;

    ConnectionEventListener(ChatConnection chatConnection, String resource) {
        this.chatConnection = chatConnection;
        this.resource = resource;
    }

    @Override
    public void connected(XMPPConnection connection) {
        ErrorLogger.info("");

        // The state is queued before connect is called, so observers see CONNECTED ahead of any
        // later state that connect triggers.
        chatConnection.stateTracker.enqueue(ConnectionState.CONNECTED);

        chatConnection.login(resource, ChatConnection.spaToken);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        ErrorLogger.info(connection.getUser());

        // On a resumed session the server keeps the prior stream state, so the blocking list and
        // roster are requested only for a fresh login; handlers are registered in either case.
        if (!resumed) {
            chatConnection.sendStanza(new BlockingIq());
            // Handlers are registered after the blocking query is sent and before the roster
            // query, so the roster reply finds its handler in place.
            chatConnection.registerIqHandlers(chatConnection.session.connection);

            chatConnection.sendStanza(new RosterQuery());
        } else {
            chatConnection.registerIqHandlers(chatConnection.session.connection);
        }

        chatConnection.messageDispatcher.post(new XmppTextEvent(connection.getUser()));
        // AUTHENTICATED is queued last, after the login event and the initial stanzas.
        chatConnection.stateTracker.enqueue(ConnectionState.AUTHENTICATED);
    }

    @Override
    public void connectionClosed() {
        ErrorLogger.info("");

        chatConnection.stateTracker.enqueue(ConnectionState.DISCONNECTED);
        // Handlers are removed on every close so that a later authentication can register them
        // again.
        chatConnection.unregisterIqHandlers(chatConnection.session.connection);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        ErrorLogger.error("");

        chatConnection.stateTracker.enqueue(ConnectionState.CONNECTION_ERROR);
        chatConnection.unregisterIqHandlers(chatConnection.session.connection);
    }

    @Override
    public void reconnectionSuccessful() {
        ErrorLogger.info("");

        // The re-login has already queued the connection states and done the setup in connected
        // and authenticated.
    }

    @Override
    public void reconnectingIn(int seconds) {
        ErrorLogger.info(String.valueOf(seconds));

        chatConnection.stateTracker.enqueue(ConnectionState.CONNECTING);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        ErrorLogger.info("");

        chatConnection.stateTracker.enqueue(ConnectionState.CONNECTION_ERROR);
    }
}
