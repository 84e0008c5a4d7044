/*
 * Wraps each stanza in an XmppUserPresenceEvent and posts it to the event bus. The stanza must be
 * a ChatMessage2, or the cast throws ClassCastException. HandlerRegistry pairs this handler with
 * StanzaUtils.isSubscriptionPresence.
 */
package net.galderex.mobile.chat.handlers.dispatch;

import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppUserPresenceEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;

import org.jivesoftware.smack.packet.Stanza;

public final class ContactListHandler extends StanzaHandler {

    public ContactListHandler(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);
    }

    @Override
    public final void processStanza(Stanza stanza) {
        ChatMessage2 message = (ChatMessage2) stanza;
        eventBus.post(new XmppUserPresenceEvent(message));
    }

}
