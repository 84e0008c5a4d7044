/*
 * Posts each stanza it is given to the event bus as an XmppIqRequestEvent. The stanza must be a
 * RosterQuery, or the cast throws ClassCastException. HandlerRegistry pairs this handler with
 * StanzaUtils.isRosterPush.
 */
package net.galderex.mobile.chat.handlers.dispatch;

import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppIqRequestEvent;
import net.galderex.mobile.chat.xmpp2.RosterQuery;

import org.jivesoftware.smack.packet.Stanza;

public final class BlockListHandler extends StanzaHandler {

    public BlockListHandler(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);
    }

    @Override
    public final void processStanza(Stanza stanza) {
        eventBus.post(new XmppIqRequestEvent((RosterQuery) stanza));
    }

}
