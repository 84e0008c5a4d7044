package net.galderex.mobile.chat.service.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the chat server for the private message history with one user. The server answers with
 * messages carrying the private-history extension whose request id is this IQ's stanza id.
 */
public final class ConversationHistoryIQ extends IQ {

    public static final String ELEMENT = "private-history";
    public static final String NAMESPACE = "http://galderex.net/xmpp#private-message-history";

    public ConversationHistoryIQ(String jid) {
        super(ELEMENT, NAMESPACE);
        setType(Type.get);
        setTo(jid);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.setEmptyElement();
        return xml;
    }
}
