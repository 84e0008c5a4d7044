package net.galderex.mobile.chat.xmpp;

/**
 * Runs on the connection's executor: requests a login token, and on success XmppLoginCallback
 * connects to the host and logs in.
 */
public final class ConnectTask implements Runnable {

    private final ChatConnection connection;
    private final String host;
    private final String realm;

    public ConnectTask(ChatConnection connection, String host, String realm) {
        this.connection = connection;
        this.host = host;
        this.realm = realm;
    }

    @Override
    public void run() {
        // Only the token request runs here; connecting and login follow in XmppLoginCallback once
        // the token arrives.
        connection.tokenFetcher.requestToken(new XmppLoginCallback(connection, host, realm));
    }
}
