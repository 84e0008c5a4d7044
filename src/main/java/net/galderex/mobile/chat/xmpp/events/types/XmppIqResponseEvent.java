/*
 * Wraps a roster query as an event whose text form lists the query's roster items.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import java.util.Arrays;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.RosterQuery;

/**
 * Event carrying a {@link RosterQuery} stanza.
 */
public class XmppIqResponseEvent extends XmppEvent<RosterQuery> {
    public XmppIqResponseEvent(RosterQuery ellement) {
        super(ellement);
    }

    @Override
    public String toString() {
        // Prints only the items, such as "[itemA, itemB]", each through its own toString.
        return Arrays.toString(payload.getItems().toArray());
    }
}
