/*
 * Carries the received-message events of one chat, identified by chatId, as a single event
 * payload.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import java.util.Arrays;
import java.util.List;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;

/**
 * Event carrying a list of message history entries for a chat.
 */
public class XmppMessageHistoryEvent extends XmppEvent<List<XmppMessageReceivedEvent>> {
    public final String chatId;

    public XmppMessageHistoryEvent(String chatId, List<XmppMessageReceivedEvent> events) {
        super(events);
        this.chatId = chatId;
    }

    @Override
    public String toString() {
        // The payload list must be non-null; its entries print through their own multi-line
        // toString.
        return "XmppMessageHistoryEvent {\n" + Arrays.toString(payload.toArray()) + "\n}";
    }
}
