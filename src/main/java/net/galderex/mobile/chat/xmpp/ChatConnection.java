/*
 * Owns one XMPP session: it opens the connection, logs in, sends stanzas and chat messages, and
 * disconnects, reporting failures as ConnectionState values on the state queue. Connecting,
 * logging in and disconnecting run on a single-thread executor, so they run one at a time in the
 * order submitted. Every incoming stanza goes to one StanzaProcessor, which hands it to the first
 * matching handler in stanzaHandlers. XmppLoginCallback starts the sequence once a token arrives,
 * choosing between connect and login from the session's current state.
 */
package net.galderex.mobile.chat.xmpp;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.xmpp.connection.ConnectionMonitor;
import net.galderex.mobile.chat.connection.ConnectionState;
import net.galderex.mobile.chat.connection.TokenFetcher;
import net.galderex.mobile.chat.connection.XmppConnector;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageMetaEvent;
import net.galderex.mobile.chat.handlers.BlockingIqHandler;
import net.galderex.mobile.chat.handlers.HandlerRegistry;
import net.galderex.mobile.chat.handlers.RosterPushHandler;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.session.ChatSession;
import net.galderex.mobile.util.DeviceUtils;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import timber.log.Timber;

public final class ChatConnection implements StanzaSender {

    /**
     * These collaborators are not assigned in this class and are used without null checks, so they
     * must be set before any method below runs.
     */
    public XmppConnector session;
    public ConnectionMonitor connectionMonitor;
    public ChatSession chatSession;
    public EventBus messageDispatcher;
    public ConnectionStateQueue stateTracker;
    public HandlerRegistry stanzaHandlers;
    public TokenFetcher tokenFetcher;

    private StanzaListener stanzaListener;

    /**
     * Set by XmppLoginCallback.onToken before login is requested; being static, it holds the last
     * token for all instances.
     */
    static long spaToken;

    public ExecutorService executor;

    RosterPushHandler defaultIqHandler;
    BlockingIqHandler blockHandler;
    BlockingIqHandler unblockHandler;

    public ChatConnection() {
        // One worker thread serialises connect, login and disconnect, so a disconnect queued after
        // a login runs only after the login finishes.
        this.executor = Executors.newSingleThreadExecutor();
        // Created before the IQ handlers below, which are built around it.
        this.stanzaListener = new StanzaProcessor(this);
        AssistantApp.getAppComponent().inject(this);

        this.defaultIqHandler = new RosterPushHandler(stanzaListener);
        this.blockHandler = new BlockingIqHandler("block", stanzaListener);
        this.unblockHandler = new BlockingIqHandler("unblock", stanzaListener);
    }

    void openConnection(
            ConnectionListener connectionListener,
            String xmppHost, int xmppPort, String xmppResource) {

        try {
            // Connect to server
            session.connectionListener = connectionListener;
            session.connect(xmppHost, xmppPort, xmppResource);

            // acceptAll passes every stanza to the processor, which does its own routing.
            session.connection.addSyncStanzaListener(
                    stanzaListener,
                    ChatConnection::acceptAll);

        } catch (IOException | XMPPException | SmackException ex) {
            Timber.e(ex);
            // A connect failure of any of these kinds becomes CONNECTION_ERROR instead of escaping
            // into the executor.
            stateTracker.enqueue(ConnectionState.CONNECTION_ERROR);
        }

    }

    final void login(String spaId, long spaToken) {
        Timber.i("");
        this.executor.execute(() -> doLogin(spaId, spaToken));
    }

    private void doLogin(String spaId, long spaToken) {
        try {
            Timber.i("loginWithCredentials spaId = %s", spaId);
            AbstractXMPPConnection connection = session.connection;
            // On a reconnect Smack has already logged in again with the stored credentials; a second
            // login would fail and be reported as CONNECTION_ERROR though the session is authenticated.
            // AUTHENTICATED is queued again so the app sees the session as authenticated.
            if (connection.isAuthenticated()) {
                stateTracker.enqueue(ConnectionState.AUTHENTICATED);
                return;
            }
            // The numeric token is sent as its decimal text, e.g. 4207 becomes "4207"; the
            // resource is "moba_" followed by the device id.
            String password = String.valueOf(spaToken);
            String resource = String.format("%s_%s", "moba", DeviceUtils.getDeviceId());
            Timber.i("Resource %s", resource);
            connection.login(spaId, password, resource);
        } catch (Exception ex) {
            // If connection disconnected for some reasons
            Timber.e(ex);
            // Any failure, including a dropped connection, is reported as CONNECTION_ERROR.
            stateTracker.enqueue(ConnectionState.CONNECTION_ERROR);
        }
    }

    public final void disconnect() {
        Timber.i("");
        if (session.isConnected()) {
            // The listener is removed at once on the caller's thread, so no stanza is processed
            // while the disconnect waits on the executor.
            if (stanzaListener != null)
                session.connection.removeSyncStanzaListener(stanzaListener);

            // Close connection
            this.executor.execute(this::doDisconnect);
        } else {
            // Nothing is open, so DISCONNECTED is reported straight away.
            stateTracker.enqueue(ConnectionState.DISCONNECTED);
        }
    }

    private void doDisconnect() {
        XmppConnector connector = session;
        Timber.i("disconnect");
        // Checked again because the connection may have closed between queuing this task and
        // running it; afterwards the connection is cleared from the connector.
        if (connector.isConnected()) {
            connector.connection.disconnect();
            connector.connection = null;
        }
    }

    @Override
    public final void sendStanza(Stanza stanza) {
        try {
            session.connection.sendStanza(stanza);
        } catch (Exception ex) {
            // Any send failure is reported as DISCONNECTED.
            stateTracker.enqueue(ConnectionState.DISCONNECTED);
            Timber.e(ex);
        }
    }

    @Override
    public final void sendChatMessage(String from, String to, String threadId, String body) {
        ChatSession chat = chatSession;
        try {
            // A random UUID gives each outgoing message its own stanza id, which the meta event
            // below carries too.
            String stanzaId = UUID.randomUUID().toString();
            Message message = new Message();
            message.setStanzaId(stanzaId);
            message.setBody(body);
            message.setTo(to);
            message.setFrom(from);
            message.setType(Message.Type.chat);
            // The chat manager is looked up from the connector's current connection on each send,
            // so a new connection is picked up.
            chat.chatManager = ChatManager.getInstanceFor(chat.connector.connection);
            Chat threadChat = chat.chatManager.getThreadChat(threadId);
            (threadChat == null ? chat.chatManager.createChat(to, threadId, null) : threadChat).sendMessage(message);
            // Posted only after the send returned without throwing.
            chat.settings.post(new XmppMessageMetaEvent(stanzaId, threadId, new ChatMessage(message)));
        } catch (Exception ex) {
            // Failures here go to the chat session's listener, not to stateTracker.
            chat.listener.enqueue(ConnectionState.DISCONNECTED);
            Timber.e(ex);
        }
    }

    // Registers the roster push and blocking IQ handlers on the connection
    void registerIqHandlers(AbstractXMPPConnection connection) {
        // The same three handler instances serve registering and unregistering, so
        // unregisterIqHandlers removes exactly what this registered.
        connection.registerIQRequestHandler(defaultIqHandler);
        connection.registerIQRequestHandler(blockHandler);
        connection.registerIQRequestHandler(unblockHandler);
    }

    void unregisterIqHandlers(AbstractXMPPConnection connection) {
        connection.unregisterIQRequestHandler(defaultIqHandler);
        connection.unregisterIQRequestHandler(blockHandler);
        connection.unregisterIQRequestHandler(unblockHandler);
    }

    private static boolean acceptAll(Stanza packet) {
        return true;
    }
}
