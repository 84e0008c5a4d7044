/*
 * Parses a blocking IQ child element into a BlockingIq, collecting the jid of each item element
 * found inside it.
 */
package net.galderex.mobile.chat.xmpp2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BlockListProvider extends IQProvider {

    @Override
    public final Element parse(final XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException {

        // The parser sits on the child element when parse is called, so this name is block,
        // unblock or blocklist, and BlockingIq later derives its action from it.
        final String blockListStr = parser.getName();
        List<String> jids = new ArrayList<>();

        while (true) {
            switch (parser.next()) {
                // 2 and 3 are the XmlPullParser START_TAG and END_TAG events, and text events fall
                // through. Item elements without a jid attribute are skipped.
                case 2:
                    if (parser.getName().equals("item") && parser.getAttributeValue(null, "jid") != null)
                        jids.add(parser.getAttributeValue(null, "jid"));
                    break;
                case 3:
                    // Only the end tag at the starting depth ends the loop. End tags of nested
                    // item elements are deeper and are passed over.
                    if (parser.getDepth() == initialDepth) {
                        return new BlockingIq(blockListStr, jids);
                    }
                    break;
            }
        }
    }
}
