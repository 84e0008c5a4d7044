/*
 * Builds roster and presence stanzas for a user id, expands the id into a JID on the account's
 * chat realm, and hands each stanza to the injected StanzaSender.
 */
package net.galderex.mobile.chat.xmpp;

import net.galderex.mobile.chat.handlers.HandlerRegistry;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.PresenceType;
import net.galderex.mobile.chat.xmpp2.RosterItem;
import net.galderex.mobile.chat.xmpp2.RosterQuery;
import net.galderex.mobile.settings.model.AccountRepository;

import org.jivesoftware.smack.packet.IQ;

/**
 * Class for abstracting stanza building logic.
 */
public final class XmppStanzaSender {
    public HandlerRegistry store;
    public StanzaSender   sender;

    private AccountRepository appConfig;

    public XmppStanzaSender(StanzaSender sender, HandlerRegistry store, AccountRepository appConfig) {
        this.sender = sender;
        this.store = store;
        this.appConfig = appConfig;
    }

    public final void sendRosterItem(String userId, String name) {
        final RosterQuery iq = new RosterQuery();
        // A set-type roster query asks the server to add or update the single item added below.
        iq.setType(IQ.Type.set);
        iq.addItem(new RosterItem(toFullJid(userId), name));
        sender.sendStanza(iq);
    }

    public final void sendPresence(String userId, PresenceType presenceType) {
        final ChatMessage2 stanza = new ChatMessage2(presenceType);
        stanza.setTo(toFullJid(userId));
        sender.sendStanza(stanza);
    }

    /**
     * Appends the account's domain to the jid unless it already contains it.
     */
    public static String toFullJid(String jid) {
        final String attachDomain = AccountRepository.loadAccount().region.getChatRealm();
        // This is a plain substring match, so an id that already holds the realm anywhere is
        // returned unchanged.
        if (!jid.contains(attachDomain)) {
            jid = String.format("%s@%s", jid, attachDomain);
        }
        return jid;
    }
}
