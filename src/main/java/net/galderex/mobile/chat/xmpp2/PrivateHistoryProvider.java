/*
 * Builds a PrivateHistoryExtension from the request-id and final attributes of a parsed element. A
 * missing final attribute yields false, and a missing request-id yields a null id.
 */
package net.galderex.mobile.chat.xmpp2;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public final class PrivateHistoryProvider extends EmbeddedExtensionProvider {

    @Override
    public final ExtensionElement createReturnExtension(final String currentElement,
            final String currentNamespace, final Map attributeMap,
            final List content) {
        return new PrivateHistoryExtension((String) attributeMap.get("request-id"), (String) attributeMap.get("final"));
    }

}
