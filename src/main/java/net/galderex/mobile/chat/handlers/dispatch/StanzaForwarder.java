/*
 * Posts each stanza to the event bus as an XmppSessionEvent. The stanza must be a BlockingIq, or
 * the cast throws ClassCastException. In HandlerRegistry its filter is isBlockingStanza, which
 * passes only BlockingIq instances.
 */
package net.galderex.mobile.chat.handlers.dispatch;

import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppSessionEvent;
import net.galderex.mobile.chat.xmpp2.BlockingIq;

import org.jivesoftware.smack.packet.Stanza;

public final class StanzaForwarder extends StanzaHandler {

    public StanzaForwarder(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);
    }

    @Override
    public final void processStanza(Stanza stanza) {
        eventBus.post(new XmppSessionEvent((BlockingIq) stanza));
    }
}
