/*
 * Wraps a presence stanza and exposes the user id, nickname and numeric id held in its item.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;

public class XmppUserPresenceEvent extends XmppEvent<ChatMessage2> {
    public XmppUserPresenceEvent(ChatMessage2 e) {
        super(e);
    }

    public final String getUserId() {
        return payload.item.userId;
    }

    public final String getNickname() {
        return payload.item.nickname;
    }

    /**
     * Parses the item's numeric id, or returns 0 when it is absent.
     */
    public final long getNumericId() {
        String clanId = payload.item.clanId;
        if (clanId == null) {
            return 0;
        }
        // The value must parse as a decimal long: "42" gives 42, while "abc" throws
        // NumberFormatException.
        return Long.valueOf(clanId);
    }
}
