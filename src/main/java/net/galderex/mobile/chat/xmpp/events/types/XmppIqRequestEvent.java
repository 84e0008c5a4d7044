/*
 * Wraps a roster query stanza as an event, so it can be posted and observed by this class.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.RosterQuery;

/**
 * Event carrying a {@link RosterQuery} stanza.
 */
public class XmppIqRequestEvent extends XmppEvent<RosterQuery> {
    public XmppIqRequestEvent(RosterQuery ellement) {
        super(ellement);
    }
}
