package net.galderex.mobile.chat.connection;

import java.io.IOException;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.tcp.XmppTcpConnection;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.AlreadyConnectedException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import timber.log.Timber;

/**
 * Xmpp connection manager.
 */
public final class XmppConnector {

    @Inject public EventBus settings;

    public AbstractXMPPConnection connection;

    public ConnectionListener connectionListener;

    public XmppConnector() { AssistantApp.getAppComponent().inject(this); }

    /**
     * Connect to a specified host and set specified service (server).
     *
     * @param host host to connect to
     * @param port server port
     * @param domain server to connect to.
     *
     * @throws AlreadyConnectedException already connected
     */
    public final void connect(final String host, final int port,
            final String domain) throws SmackException, IOException, XMPPException {

        // Calling connect while already connected is a no-op, not an error.
        if (isConnected()) {
            Timber.i("Already connected");
            return;
        }

        Timber.i("connect %s:%d %s", host, port, domain);

        // The field is copied to a local so the checks below all see the same instance.
        final AbstractXMPPConnection connection = this.connection;

        // reconnection to the same server
        if (connection != null &&
            (connection.getHost() == null || connection.getHost().equals(host)) &&
            connection.getPort() == port &&
            (connection.getServiceName() == null || connection.getServiceName().equals(domain))) {
            reconnect(host, port, domain);
            return;
        }

        // Security mode is required, so the connection fails rather than falling back to an
        // unencrypted stream.
        final XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
            .setDebuggerEnabled(true)
            .setSendPresence(true)
            .setServiceName(domain)
            .setHost(host)
            .setPort(port)
            .setConnectTimeout(15000)
            .setSecurityMode(SecurityMode.required)
            .setHostnameVerifier(new XmppHostnameVerifier(this))
            .build();

        // The listener is registered before connect so that events from the first attempt reach
        // it.
        this.connection = new XmppTcpConnection(configuration);
        this.connection.setPacketReplyTimeout(15000L);
        this.connection.addConnectionListener(connectionListener);

        ((XmppTcpConnection) this.connection).configure();

        this.connection.connect();
    }

    /**
     * Reconnect the existing connection, or connect anew if there is none.
     *
     * @param host host to connect to
     * @param port server port
     * @param domain server to connect to.
     *
     * @throws AlreadyConnectedException already connected
     */
    private void reconnect(final String host, final int port,
            final String domain) throws SmackException, IOException, XMPPException {

        Timber.i("reconnect: connection=" + connection);

        // Repeating the connected check here covers reconnect being called on its own.
        if (isConnected()) {
            return;
        }

        // Only reachable if the connection was cleared after connect checked it; connect then
        // builds a new one.
        if (connection == null) {
            connect(host, port, domain);
            return;
        }

        ((XmppTcpConnection) connection).configure();

        connection.connect();
    }

    /**
     * Whether we are connected.
     *
     * @return {@code true} if connected
     */
    public final boolean isConnected() {
        return connection != null && connection.isConnected();
    }
}
