/*
 * Wraps a presence stanza as an event, exposing its sender address and presence type and rendering
 * a multi-line text view of its fields.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;
import net.galderex.mobile.chat.xmpp2.PresenceType;

public class XmppPresenceEvent extends XmppEvent<ChatMessage2> {
    public XmppPresenceEvent(ChatMessage2 e) {
        super(e);
    }

    @Override
    public String toString() {
        ChatMessage2 p = this.payload;

        // The payload's item must be non-null, since nickname and userId are read from it; the
        // type line goes through getPresenceType.
        return "XmppPresenceEvent: \n"
            + "            to: " + p.getTo() + "\n"
            + "            from: " + this.payload.getFrom() + "\n"
            + "            nickname: " + payload.item.nickname + "\n"
            + "            userId: " + payload.item.userId + "\n"
            + "            type: " + this.getPresenceType() + "\n"
            + "            mode: " + p.getMode();
    }

    /**
     * Returns the sender address.
     */
    public final String getFrom() {
        return payload.getFrom();
    }

    public final PresenceType getPresenceType() {
        return payload.type;
    }
}
