/*
 * Wraps a BlockingIq stanza as an event, so observers can subscribe to it by this class.
 */
package net.galderex.mobile.chat.xmpp.events.types;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import net.galderex.mobile.chat.xmpp2.BlockingIq;

/**
 * Event carrying a {@link BlockingIq} stanza.
 */
public class XmppSessionEvent extends XmppEvent<BlockingIq> {
    public XmppSessionEvent(BlockingIq ellement) {
        super(ellement);
    }
}
