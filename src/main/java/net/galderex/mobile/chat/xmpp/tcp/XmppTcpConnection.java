package net.galderex.mobile.chat.xmpp.tcp;

import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.MessageType;
import net.galderex.mobile.chat.xmpp2.UserExtensions;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.nick.packet.Nick;

/**
 * TCP connection that hands incoming messages and presences to the listeners as the app's own
 * stanza classes (ChatMessage, ChatMessage2), which the stanza handlers expect.
 */
public final class XmppTcpConnection extends XMPPTCPConnection {

    public XmppTcpConnection(XMPPTCPConnectionConfiguration configuration) {
        super(configuration);
    }

    /**
     * Called before every connect: the app keeps the roster itself (RosterQuery, RosterSync), so
     * Smack's roster neither loads it at login nor answers subscriptions.
     */
    public final void configure() {
        Roster roster = Roster.getInstanceFor(this);
        roster.setRosterLoadedAtLogin(false);
        roster.setSubscriptionMode(Roster.SubscriptionMode.manual);
    }

    @Override
    protected void processPacket(Stanza stanza) throws InterruptedException {
        if (stanza instanceof Message) {
            ChatMessage message = new ChatMessage((Message) stanza);
            // Only groupchat messages take the sender from the resource, where a room puts the
            // nickname.
            fillSender(message.userExtensions, stanza, message.getType() == MessageType.groupchat);
            stanza = message;
        } else if (stanza instanceof Presence) {
            ChatMessage2 presence = new ChatMessage2((Presence) stanza);
            fillSender(presence.item, stanza, false);
            stanza = presence;
        }
        // Listeners get the wrapped stanza; other stanza kinds pass on unchanged.
        super.processPacket(stanza);
    }

    /**
     * The sender is the user part of the address, or in a room the nickname after the slash; a
     * nick extension (XEP-0172) gives the nickname.
     */
    private static void fillSender(UserExtensions sender, Stanza stanza, boolean room) {
        String from = stanza.getFrom();
        // A stanza without a from address keeps empty user data.
        if (from == null) {
            return;
        }
        if (room) {
            // Example: "room@host/Nick" gives "Nick"; a leading slash in the resource is removed.
            sender.userId = StanzaUtils.getResource(from).replaceFirst("^/", "");
        } else {
            // An address without "@" is used whole as the user id.
            sender.userId = from.contains("@") ? StanzaUtils.getUsername(from) : from;
        }
        Nick nick = stanza.getExtension(Nick.ELEMENT_NAME, Nick.NAMESPACE);
        // Without a nick extension the nickname falls back to the user id.
        sender.nickname = nick != null ? nick.getName() : sender.userId;
    }
}
