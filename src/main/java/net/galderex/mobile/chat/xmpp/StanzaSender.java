package net.galderex.mobile.chat.xmpp;

import org.jivesoftware.smack.packet.Stanza;

/**
 * Sends stanzas and chat messages.
 */
public interface StanzaSender {
    /**
     * Send stanza payload.
     */
    void sendStanza(Stanza stanza);

    /**
     * Send chat message to jid.
     */
    void sendChatMessage(String toJid, String body, String subject, String threadId);
}
