package net.galderex.mobile.chat.xmpp;

import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.connection.TokenCallback;
import timber.log.Timber;

/**
 * Continues the XMPP login once a token arrives, choosing by the session's state. An authenticated
 * session is reported as resumed, and a connected one that is not logged in is reported as
 * connected and then logged in. With no connection, a connection is opened on the owner's
 * executor. A token error becomes CONNECTION_ERROR.
 */
public final class XmppLoginCallback implements TokenCallback {

    final ChatConnection owner;

    final String login;
    final int port;
    final String resource;

    public XmppLoginCallback(ChatConnection connection, String login, String resource) {
        this.owner = connection;
        this.login = login;
        // Fixed at 5222, the standard XMPP client port.
        this.port = 5222;
        this.resource = resource;
    }

    @Override
    public void onToken(String spaId, long spaToken) {
        // Stored on ChatConnection before any branch, so the login below reads the new token.
        ChatConnection.spaToken = spaToken;

        Timber.i("");
        final ConnectionEventListener connectionListener = new ConnectionEventListener(owner, spaId);

        if (owner.session.isConnected()) {

            if (owner.session.connection.isAuthenticated()) {

                // Already logged in
                connectionListener.authenticated(owner.session.connection, /* resumed */true);

            } else {
                connectionListener.connected(owner.session.connection);

                owner.login(spaId, ChatConnection.spaToken);
            }
        } else {
            this.owner.executor.execute(() -> {
                // The login value is what openConnection receives as the host to connect to.
                this.owner.openConnection(connectionListener, login, port, resource);
            });
        }

    }

    @Override
    public void onError(Throwable tr) {
        Timber.e(tr);
        owner.stateTracker.enqueue(ConnectionState.CONNECTION_ERROR);
    }
}
