/*
 * Carries a batch of chat messages as one event, so a subscriber receives the whole list at once.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import java.util.List;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;

public class XmppMessagesEvent extends XmppEvent<List<ChatMessage>> {
    public XmppMessagesEvent(List<ChatMessage> messages) {
        super(messages);
    }
}
