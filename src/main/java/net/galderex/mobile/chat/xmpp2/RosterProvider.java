/*
 * Parses a jabber:iq:roster query element into a RosterQuery. It steps through parser events until
 * the query end tag. Each item start tag creates a RosterItem from its attributes, and nested
 * nickname, clanid and group elements fill it in. The item end tag then adds it to the query. The
 * current item is kept in a local variable between these events, so child elements always apply to
 * the most recent item.
 */
package net.galderex.mobile.chat.xmpp2;

import java.io.IOException;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RosterProvider extends IQProvider {

    @Override
    public final Element parse(final XmlPullParser parser, final int depth) throws IOException, XmlPullParserException {
        // The depth argument is not used; the loop instead stops when it meets the query end tag
        // by name.
        return parseRoster(parser);
    }

    private static RosterQuery parseRoster(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final RosterQuery roster = new RosterQuery();
        // Read while the parser is still on the query start tag. It is null when there is no ver
        // attribute.
        roster.version = parser.getAttributeValue("", "ver");
        RosterItem rosterItem = null;
        boolean done = false;
        while (!done) {
            final int eventType = parser.next();
            // 2 and 3 are the XmlPullParser START_TAG and END_TAG events. Text and other events
            // are skipped.
            if (eventType == 2) {
                final String element = parser.getName();
                switch (element) {
                case "item":
                    final String jid = parser.getAttributeValue("", "jid");
                    final String name = parser.getAttributeValue("", "name");
                    // Create packet.
                    rosterItem = new RosterItem(jid, name);
                    // RosterAsk.fromString returns null for a missing or unknown ask value.
                    rosterItem.ask = RosterAsk.fromString(parser.getAttributeValue("", "ask"));
                    String subscriptionString = parser.getAttributeValue("", "subscription");
                    // A missing subscription counts as none. An unknown value makes
                    // Subscription.valueOf throw IllegalArgumentException, which propagates out of
                    // parse.
                    if (subscriptionString == null) {
                        subscriptionString = "none";
                    }
                    rosterItem.subscription = Subscription.valueOf(subscriptionString);
                    break;
                case "nickname":
                    try {
                        // The nickname text replaces the name attribute. Any failure, including a
                        // nickname that appears before any item, is swallowed and the earlier name
                        // is kept.
                        rosterItem.name = parser.nextText();
                    } catch (final Exception e) {
                        // Ignore
                    }
                    break;
                case "clanid":
                    try {
                        // Text that is not a number, such as abc, throws NumberFormatException.
                        // The exception is swallowed and clanId stays 0.
                        rosterItem.clanId = Long.valueOf(parser.nextText());
                    } catch (final Exception e) {
                        // Ignore
                    }
                    break;
                case "group":
                    // Empty or whitespace-only group names are dropped. Other names are stored
                    // untrimmed, so a group of " A " keeps its spaces.
                    final String groupName = parser.nextText();
                    if (groupName != null && groupName.trim().length() > 0) {
                        rosterItem.groups.add(groupName);
                    }
                    break;
                }
            } else if (eventType == 3) {
                final String name = parser.getName();
                switch (name) {
                case "item":
                    // Each item end tag adds the current item. End tags of nickname, clanid and
                    // group match no case and change nothing.
                    roster.addItem(rosterItem);
                    break;
                // Ends the loop with the parser left on the query end tag.
                case "query":
                    done = true;
                    break;
                }
            }
        }
        return roster;
    }
}
