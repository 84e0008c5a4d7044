/*
 * Roster IQ carried in a query element of the jabber:iq:roster namespace. The item list is guarded
 * by its own monitor, so adding, counting, copying and serialising items can run on different
 * threads. The optional version is written as the ver attribute.
 */
package net.galderex.mobile.chat.xmpp2;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.IQChildElementXmlStringBuilder;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * XMPP Roster IQ.
 *
 */
public final class RosterQuery extends IQ {

    /** Roster items. */
    private final List<RosterItem> items = new ArrayList<>();

    /** Roster version. */
    String version;

    /** Create the query. */
    public RosterQuery() {
        super("query", "jabber:iq:roster");
    }

    /**
     * Add item to the loaded roster.
     *
     * @param item item to add
     */
    public final void addItem(final RosterItem item) {
        // Items keep insertion order, and a duplicate item is stored again.
        synchronized (items) {
            items.add(item);
        }
    }

    /**
     * Thread-safe items count.
     *
     * @return items count
     */
    public final int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Thread-safe copy of roster items.
     *
     * @return copy of roster items
     */
    public final List<RosterItem> getItems() {
        synchronized (items) {
            // Returns a snapshot: later adds do not appear in it, and changes to it do not reach
            // the query. The RosterItem objects themselves are shared, not copied.
            return new ArrayList<>(items);
        }
    }

    @Override
    public final IQChildElementXmlStringBuilder getIQChildElementBuilder(final IQChildElementXmlStringBuilder xml) {
        // optAttribute leaves ver out when the version is null.
        xml.optAttribute("ver", version);
        xml.rightAngleBracket();
        // The lock is held for the whole loop, so addItem cannot change the list during iteration.
        synchronized (items) {
            for (final RosterItem item : items) {
                // Each item is built in its own builder and then appended. For example, jid a@b,
                // name Ann, subscription both and group Friends give one item element with those
                // three attributes and a single group child.
                final XmlStringBuilder itemBuilder = new XmlStringBuilder();

                itemBuilder.halfOpenElement("item");
                itemBuilder.attribute("jid", item.jid);
                itemBuilder.optAttribute("name", item.name);
                // subscription and ask are enums written by their constant names, and each is
                // omitted when null.
                itemBuilder.optAttribute("subscription", item.subscription);
                itemBuilder.optAttribute("ask", item.ask);
                itemBuilder.rightAngleBracket();

                for (final String group : item.groups) {
                    // Group names are escaped as element text, one group element per name in the
                    // set.
                    itemBuilder.openElement("group").escape(group).closeElement("group");
                }

                itemBuilder.closeElement("item");
                xml.append(itemBuilder);
            }
        }
        return xml;
    }
}
