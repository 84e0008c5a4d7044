/*
 * Turns a parsed message-id element into a MessageIdExtension from its uuid attribute. The element
 * name, namespace and content are not used, and a missing attribute gives a null uuid.
 */
package net.galderex.mobile.chat.xmpp2;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public final class MessageIdProvider extends EmbeddedExtensionProvider {

    @Override
    public final ExtensionElement createReturnExtension(final String currentElement,
            final String currentNamespace, final Map attributeMap,
            final List content) {
        return new MessageIdExtension((String) attributeMap.get("uuid"));
    }

}
