package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;

/**
 * Event carrying a {@link ChatMessage} together with two string values.
 */
public class XmppMessageMetaEvent extends XmppEvent<ChatMessage> {
    public final String stringOne;
    public final String stringTwo;

    /**
     * The two strings are kept as given beside the message, in argument order.
     */
    public XmppMessageMetaEvent(String one, String two, ChatMessage message) {
        super(message);

        stringOne = one;
        stringTwo = two;
    }
}
