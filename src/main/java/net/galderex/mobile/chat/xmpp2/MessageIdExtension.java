/*
 * Message extension that carries one uuid in a message-id element under its own namespace.
 */
package net.galderex.mobile.chat.xmpp2;

import org.jivesoftware.smack.packet.ExtensionElement;

public final class MessageIdExtension implements ExtensionElement {

    public final static String NAMESPACE = "http://galderex.net/xmpp#message-id";
    public final static String ELEMENT = "message-id";

    public String uuid;

    MessageIdExtension(final String uuid) {
        this.uuid = uuid;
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
        // A null uuid is formatted as the text null inside the uuid attribute.
        return String.format("<message-id xmlns='%s' uuid='%s'/>", NAMESPACE, uuid);
    }
}
