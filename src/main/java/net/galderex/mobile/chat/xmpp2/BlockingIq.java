/*
 * IQ in the urn:xmpp:blocking namespace that blocks, unblocks or fetches the block list. An action
 * code of 0, 1 or 2 selects the child element block, unblock or blocklist and the IQ type.
 * Serialisation writes one item per jid for block and unblock, and none for blocklist.
 */
package net.galderex.mobile.chat.xmpp2;

import com.innahema.collections.query.queriables.Queryable;

import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;
import org.jivesoftware.smack.packet.IQ.Type;

public final class BlockingIq extends IQ {

    public List<String> items;

    /**
     * Used by the parser. It keeps the given name and list as they are and leaves the IQ type
     * unset.
     */
    BlockingIq(final String childElementName, List<String> items) {
        super(childElementName, "urn:xmpp:blocking");
        this.items = items;
    }

    public BlockingIq() {
        // Builds a blocklist get request. Its items list holds a single null entry, which is never
        // written because action 2 skips item output.
        this(2, null);
    }

    public BlockingIq(int action, String jid) {
        // Maps 0 to block, 1 to unblock and 2 to blocklist. Only action 2 is sent as get, and
        // every other code is sent as set.
        this(action == 0 ? "block" : action == 1 ? "unblock" : action == 2 ? "blocklist" : null, Collections.singletonList(jid));
        setType(action == 2 ? Type.get : Type.set);
    }

    /**
     * Reverses the constructor mapping. An unrecognised element name falls back to 0, the block
     * action.
     */
    public final int getAction() {
        if (getChildElementName().equals("block")) {
            return 0;
        } else if (getChildElementName().equals("unblock")) {
            return 1;
        } else if (getChildElementName().equals("blocklist")) {
            return 2;
        } else
            return 0;
    }

    @Override
    public final IQChildElementXmlStringBuilder getIQChildElementBuilder(final IQChildElementXmlStringBuilder xml) {
        // Closes the opening tag before any items are added, so a blocklist request serialises as
        // an empty child element.
        xml.rightAngleBracket();

        // For example, new BlockingIq(0, "a@b") writes one item with jid a@b inside a block
        // element.
        if (getAction() != 2) {
            Queryable.from(items).forEachR(jid -> appendItem(xml, jid));
        }

        return xml;
    }

    /**
     * Writes one empty item element whose only attribute is the jid.
     */
    private static void appendItem(IQChildElementXmlStringBuilder xml, String jid) {
        xml.halfOpenElement("item");
        xml.attribute("jid", jid);
        xml.closeEmptyElement();
    }
}
