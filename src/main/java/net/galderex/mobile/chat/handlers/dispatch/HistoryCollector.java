/*
 * Gathers the replies to one private-history request. Each non-final stanza is wrapped and kept in
 * arrival order. The final stanza triggers one XmppMessageHistoryEvent for the chat, holding
 * everything gathered, and then calls the done callback with the request id. The request id
 * doubles as the handler id, which is how HandlerRegistry finds and removes this collector.
 */
package net.galderex.mobile.chat.handlers.dispatch;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.chat.handlers.DoneCallback;
import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageHistoryEvent;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessageReceivedEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;
import net.galderex.mobile.chat.xmpp2.PrivateHistoryExtension;

import org.jivesoftware.smack.packet.Stanza;

import logging.core.ErrorLogger;

public final class HistoryCollector extends StanzaHandler {

    /**
     * Private and touched only from processStanza, so it has no lock.
     */
    private List<XmppMessageReceivedEvent> messages = new ArrayList<>();

    private final String chatId;

    public HistoryCollector(String chatId, String requestId, EventBus eventBus, StanzaFilter filter, DoneCallback doneCallback) {
        super(requestId, eventBus, filter, doneCallback);
        this.chatId = chatId;
    }

    @Override
    public final void processStanza(Stanza stanza) {
        PrivateHistoryExtension extension = (PrivateHistoryExtension) stanza
                .getExtension("private-history", "http://galderex.net/xmpp#private-message-history");

        // The final stanza only ends collection and is not added itself. For example, three
        // messages followed by a final marker give a list of three. Every stanza must carry the
        // extension, or extension is null and this line throws.
        if (extension.isFinal) {
            ErrorLogger.debug("finished. List size %d", messages.size());
            eventBus.post(new XmppMessageHistoryEvent(chatId, messages));

            // In HandlerRegistry this is always removeHandler. It is null only when the collector
            // is built without a callback.
            if (doneCallback != null) {
                doneCallback.onDone(id);
            }
            return;
        }

        ChatMessage msg = (ChatMessage) stanza;
        messages.add(new XmppMessageReceivedEvent(msg));
    }
}
