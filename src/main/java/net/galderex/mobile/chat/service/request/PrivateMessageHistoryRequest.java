/*
 * Builds a Smack IQ get that asks the server for stored private messages exchanged with one
 * contact, capped at a fixed count. Smack calls the child element builder when it serialises the
 * packet.
 */
package net.galderex.mobile.chat.service.request;

import org.jivesoftware.smack.packet.IQ;

public final class PrivateMessageHistoryRequest extends IQ {
    private final String contactJid;
    private final int limit;

    public PrivateMessageHistoryRequest(String contactJid) {
        super("query", "http://vendor.example/xmpp#private-message-history");
        this.contactJid = contactJid;
        // messages number to retrieve is limited to 1000
        limit = 1000;
        setType(Type.get);
    }

    @Override
    public IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        xml.attribute("with", contactJid);
        xml.attribute("limit", limit);
        // The attributes have to be written before this call, because it turns the query into a
        // self-closing element that carries only with and limit.
        xml.setEmptyElement();
        return xml;
    }
}
