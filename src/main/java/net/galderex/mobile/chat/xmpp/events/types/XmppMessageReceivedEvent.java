/*
 * Wraps one received chat message as an event and renders a multi-line text view of its id,
 * addresses, date, body, language, type and user extension fields.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import java.util.Collections;
import java.util.Date;

import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.MessageBody;

public final class XmppMessageReceivedEvent extends XmppEvent<ChatMessage> {
    public XmppMessageReceivedEvent(ChatMessage message) {
        super(message);
    }

    @Override
    public final String toString() {
        ChatMessage m = this.payload;
        // A message without a date prints "null" on the date line rather than failing.
        Date date = ChatKeys.getMessageDate(payload);
        // The language line takes element 0 of the bodies set, so the message needs at least one
        // body or toArray()[0] throws; userExtensions must also be non-null for the last two
        // lines.
        return new StringBuilder()
            .append("XmppMessageReceivedEvent: \n")
            .append("            messageId: ").append(ChatKeys.getMessageId(m)).append("\n")
            .append("            to: ").append(m.getTo()).append("\n")
            .append("            from: ").append(m.getFrom()).append("\n")
            .append("            date: ").append(date != null ? date.toString() : null).append("\n")
            .append("            message[0]: ").append(ChatKeys.getMessageBody(payload)).append("\n")
            .append("            language[0]: ").append(((MessageBody) Collections.unmodifiableSet(m.bodies).toArray()[0]).language).append("\n")
            .append("            type: ").append(m.getType()).append("\n")
            .append("            nickname: ").append(m.userExtensions.nickname).append("\n")
            .append("            userId: ").append(m.userExtensions.userId).append("\n")
            .toString();
    }
}
