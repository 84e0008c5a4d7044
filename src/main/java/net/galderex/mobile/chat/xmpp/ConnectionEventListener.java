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
        chatConnection.connectionStates.enqueue(ConnectionState.CONNECTED);

        chatConnection.connect(resource, ChatConnection.DEFAULT_PRESENCE);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        ErrorLogger.info(connection.getUser());

        // On a resumed session the server keeps the prior stream state, so the blocking list,
        // handlers and roster are set up only for a fresh login.
        if (!resumed) {
            chatConnection.sendStanza(new BlockingIq());
            // Handlers are registered after the blocking query is sent and before the roster
            // query, so the roster reply finds its handler in place.
            chatConnection.registerHandlers(chatConnection.stanzaSender.store);

            chatConnection.sendStanza(new RosterQuery());
        }

        chatConnection.eventBus.post(new XmppTextEvent(connection.getUser()));
        // AUTHENTICATED is queued last, after the login event and the initial stanzas.
        chatConnection.connectionStates.enqueue(ConnectionState.AUTHENTICATED);
    }

    @Override
    public void connectionClosed() {
        ErrorLogger.info("");

        chatConnection.connectionStates.enqueue(ConnectionState.DISCONNECTED);
        // Handlers are removed on every close so that a later authentication can register them
        // again.
        chatConnection.removeHandlers(chatConnection.stanzaSender.store);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        ErrorLogger.error("");

        chatConnection.connectionStates.enqueue(ConnectionState.CONNECTION_ERROR);
        chatConnection.removeHandlers(chatConnection.stanzaSender.store);
    }

    @Override
    public void reconnectionSuccessful() {
        ErrorLogger.info("");

        // A reconnection repeats the blocking query and handler registration but not the roster
        // query.
        chatConnection.connectionStates.enqueue(ConnectionState.CONNECTED);
        chatConnection.sendStanza(new BlockingIq());
        chatConnection.registerHandlers(chatConnection.stanzaSender.store);
    }

    @Override
    public void reconnectingIn(int seconds) {
        ErrorLogger.info(String.valueOf(seconds));

        chatConnection.connectionStates.enqueue(ConnectionState.CONNECTING);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        ErrorLogger.info("");

        chatConnection.connectionStates.enqueue(ConnectionState.CONNECTION_ERROR);
    }
}
