/*
 * Holds the connector, event bus, chat manager and connection-state queue for a chat session. The
 * constructor passes the new instance to the application component's inject call, which is
 * expected to fill all four public fields.
 */
package net.galderex.mobile.chat.session;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.connection.XmppConnector;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;
import net.galderex.mobile.chat.xmpp.events.EventBus;

import org.jivesoftware.smack.chat.ChatManager;

/** The session within which we receive and process chat messages. */
public final class ChatSession {

    @Inject public XmppConnector connector;
    @Inject public EventBus settings;
    @Inject public ChatManager chatManager;
    @Inject public ConnectionStateQueue listener;

    public ChatSession() { AssistantApp.getAppComponent().inject(this); }
}
