/*
 * Derives stored WTAChatMessage records and their keys from incoming XMPP chat messages.
 * buildMessage combines the message id, the parsed timestamp and the first body text with an
 * author, a conversation and flags supplied by the caller, and stores the numeric code from
 * messageTypeCode. getConversationId picks its rule by that same code. For one-to-one chats it
 * uses buildConversationId, whose ordering makes the key independent of argument order.
 */
package net.galderex.mobile.chat.messaging.mapping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.xmpp.StanzaUtils;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.MessageBody;
import net.galderex.mobile.chat.xmpp2.MessageIdExtension;
import net.galderex.mobile.chat.xmpp2.MessageType;

import org.jsoup.Jsoup;
import timber.log.Timber;

public final class ChatKeys {

    /**
     * getConversationId switches on codes 1 and 2, and any enum constant other than these four
     * maps to 4.
     */
    public static int messageTypeCode(MessageType type) {
        switch (type) {
            case normal:
                return 0;
            case chat:
                return 1;
            case groupchat:
                return 2;
            case headline:
                return 3;
            default:
                return 4;
        }
    }


    /**
     * The stored date is the parsed stamp, or the current time when no stamp parses.
     */
    public static WTAChatMessage buildMessage(ChatMessage message, WTAUser author, boolean isOwn, boolean isUnread, WTAConversation conversation) {
        int type = messageTypeCode(message.getType());

        return WTAChatMessage.builder()
                             .messageId(getMessageId(message))
                             .date(getMessageDate(message))
                             .messageBody(getMessageBody(message))
                             .author(author)
                             .conversation(conversation)
                             .isOwn(isOwn)
                             .isUnread(isUnread)
                             .messageType(type)
                             .build();
    }

    /**
     * <p>Conversation identifier for the user dialog. Defined by rule:</p>
     * <ul>
     * <li>For {@link MessageType#chat} — `lower(fromId, toId)_higher(fromId, toId)`</li>
     * <li>For {@link MessageType#groupchat} —  the user name part of the sender's address</li>
     * <li><b>For other types the method returns `null`</b></li>
     * </ul>
     *
     * @param message a message from the conversation
     * @return a string id of format defined above
     */
    public static String getConversationId(ChatMessage message) {
        int messageType = messageTypeCode(message.getType());
        switch (messageType) {
            case 1:

                String from = StanzaUtils.getUsername(message.getFrom());
                String to = StanzaUtils.getUsername(message.getTo());
                // Equal usernames would make buildConversationId throw, so the recipient is
                // replaced by userExtensions.userId; the call still throws if that id also equals
                // the sender.
                if (to.equals(from))
                    to = message.userExtensions.userId;
                return buildConversationId(from, to);

            case 2:

                to = StanzaUtils.getUsername(message.getFrom());

                return to;
            default:
                return null;
        }
    }

    public static String buildConversationId(String fromId, String toId) {
        if (fromId.equals(toId)) {
            throw new IllegalArgumentException("fromId.equals(toId) = true");
        }
        // max returns the smaller string and min the larger, so either argument order gives the
        // same key: ("b", "a") and ("a", "b") both yield "a_b".
        return String.format("%s_%s", max(fromId, toId), min(fromId, toId));
    }

    /**
     * @return <code>str1.compareTo(str2) >= 0 ? str1 : str2</code>
     */
    private static String min(String str1, String str2) {
        if (str1.compareTo(str2) >= 0) {
            return str1;
        } else {
            return str2;
        }
    }


    private static String max(String str1, String str2) {
        // Returns str1 when it sorts before or equal to str2, so this gives the lexicographically
        // smaller string.
        if (str1.compareTo(str2) <= 0) {
            return str1;
        } else {
            return str2;
        }
    }

    /**
     * <p>To get the message id, we try two approaches: first the stanzaId field,
     * then the MessageIdExtension.</p>
     *
     * @return message id
     */
    public static String getMessageId(ChatMessage message) {
        String messageId;
        if (message.getStanzaId() != null) {
            messageId = message.getStanzaId();
        } else {
            MessageIdExtension messageIdExtension = (MessageIdExtension) message.getExtension("message-id", "http://galderex.net/xmpp#message-id");
            messageId = messageIdExtension.uuid;
        }
        return messageId;
    }

    public static String getMessageBody(ChatMessage message) {
        // With several bodies, the one taken follows the set's iteration order; an empty set
        // yields an empty string.
        if (Collections.unmodifiableSet(message.bodies).toArray().length > 0) {
            return ((MessageBody) Collections.unmodifiableSet(message.bodies).toArray()[0]).message;
        } else {
            return "";
        }
    }

    public static Date getMessageDate(ChatMessage message) {
        // The message XML is reparsed with Jsoup, and the outer HTML of the elements that carry a
        // stamp attribute is then scanned as plain text.
        String xml = Jsoup.parse(message.buildXml().toString()).getElementsByAttribute("stamp").outerHtml();
        String stamp = "";

        for (String word : xml.split(" ")) {
            if (word.contains("stamp")) {
                stamp = word;
                // Takes the text between the first and last double quote of the first
                // space-separated word that contains stamp; with no match, stamp stays empty and
                // both parses fail.
                stamp = stamp.substring(stamp.indexOf("\"") + 1, stamp.lastIndexOf("\""));
                break;
            }
        }

        Date result = new Date();
        // A trailing UTC letter is read as a zero numeric offset.
        String normalized = stamp.endsWith("Z") ? stamp.substring(0, stamp.length() - 1) + "+0000" : stamp;
        try {
            // The pattern expects a numeric zone offset, as in 24-05-01T10:00:00.000+0000;
            // stamps without milliseconds are tried with a second pattern.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss.SSSZ");
            result = simpleDateFormat.parse(normalized);
        } catch (ParseException e) {
            try {
                // Example: 24-05-01T10:00:00Z becomes 24-05-01T10:00:00+0000, fails the first
                // pattern where the milliseconds dot should be, and parses with this one.
                result = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ssZ").parse(normalized);
            } catch (ParseException e2) {
                // The failure is only logged, so result keeps the current time set above and no
                // exception reaches the caller.
                Timber.i("ParseException: Xml: {%s}, Stamp: {%s}", xml, stamp);
            }
        }

        return result;
    }
}
