/*
 * Posts each stanza, cast to ChatMessage2, as an XmppPresenceEvent, after logging that event's
 * text at debug level. HandlerRegistry pairs this handler with StanzaUtils.isAvailabilityPresence.
 */
package net.galderex.mobile.chat.handlers.dispatch;

import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppPresenceEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage2;

import org.jivesoftware.smack.packet.Stanza;

import logging.core.ErrorLogger;

public final class ForwardedMessageHandler extends StanzaHandler {

    public ForwardedMessageHandler(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);
    }

    @Override
    public final void processStanza(Stanza stanza) {
        ChatMessage2 message = (ChatMessage2) stanza;
        // The logged event is a separate instance from the one posted, though both are built from
        // the same message.
        ErrorLogger.debug(new XmppPresenceEvent(message).toString());
        eventBus.post(new XmppPresenceEvent(message));
    }

}
