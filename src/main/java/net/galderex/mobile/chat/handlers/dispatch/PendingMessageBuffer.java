package net.galderex.mobile.chat.handlers.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.galderex.mobile.chat.handlers.StanzaFilter;
import net.galderex.mobile.chat.handlers.StanzaHandler;
import net.galderex.mobile.chat.xmpp.events.EventBus;
import net.galderex.mobile.chat.xmpp.events.types.XmppMessagesEvent;
import net.galderex.mobile.chat.xmpp2.ChatMessage;

import org.jivesoftware.smack.packet.Stanza;

import rx.m;
import util.log.Logger;

/**
 * Collects plain chat messages and posts them in batches, not one event per message.
 */
public final class PendingMessageBuffer extends StanzaHandler {

    private List<ChatMessage> messages = new ArrayList<>();

    public PendingMessageBuffer(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);

        // Periodically posts the buffered messages as one batch
        m.a(TimeUnit.SECONDS)
                .a((rx.b.f<Long, Boolean>) aLong -> hasMessages(aLong))
                .b(aLong -> flushMessages(aLong))
                .a(
                        lst -> sendBatch(lst),
                        Logger::error);
    }

    private Boolean hasMessages(Long aLong) {
        return !messages.isEmpty();
    }

    private m<List<ChatMessage>> getMessages() {
        // Emits the live list itself, so sendBatch clears the same list that processStanza adds
        // to.
        return m.<List<ChatMessage>>a(messages);
    }

    private m<List<ChatMessage>> flushMessages(Long ms) {
        return m.a((rx.b.e<m<List<ChatMessage>>>) () -> getMessages());
    }

    private void sendBatch(List<ChatMessage> lst) {
        // A copy is posted because the list is cleared straight after.
        eventBus.post(new XmppMessagesEvent(new ArrayList<>(lst)));
        lst.clear();
    }

    @Override
    public final void processStanza(Stanza stanza) {
        Logger.debug("processIncomingMessage");
        ChatMessage msg = (ChatMessage) stanza;
        // The list is unsynchronized, though it is written here and read and cleared from the
        // timer.
        messages.add(msg);
    }

}
