/*
 * Message extension holding a request id and a final flag, written as a private-history element
 * under its own namespace.
 */
package net.galderex.mobile.chat.xmpp2;

import org.jivesoftware.smack.packet.ExtensionElement;

public final class PrivateHistoryExtension implements ExtensionElement {

    public final static String NAMESPACE = "http://galderex.net/xmpp#private-message-history";
    public final static String ELEMENT = "private-history";

    public String requestId;
    public boolean isFinal;

    PrivateHistoryExtension(final String requestId, final String isFinal) {
        this.requestId = requestId;
        // Boolean.valueOf returns true only for the text true, in any letter case. Null and every
        // other value give false.
        this.isFinal = Boolean.valueOf(isFinal);
    }

    @Override
    public final String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public final String getElementName() {
        return ELEMENT;
    }

    @Override
    public final CharSequence toXML() {
        // The final attribute is written only when the flag is true, so false and absent serialise
        // the same way. For example, request id r1 with the flag true gives request-id r1 and
        // final true.
        if (isFinal) {
            return String.format("<private-history xmlns='%s' request-id='%s' final='%b'/>", NAMESPACE, requestId, isFinal);
        } else {
            return String.format("<private-history xmlns='%s' request-id='%s'/>", NAMESPACE, requestId);
        }
    }
}
