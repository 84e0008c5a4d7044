/*
 * Batches incoming chat messages. processStanza appends each message to a list. A timer started in
 * the constructor checks the list once a second, and when it is non-empty, posts a copy as one
 * XmppMessagesEvent and then clears it. The stanza thread and the timer thread share the list, so
 * both the add and the copy-and-clear lock on it.
 */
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

import rx.Observable;
import logging.core.ErrorLogger;
import rx.functions.Func1;
import rx.functions.Func0;

public final class PendingMessageBuffer extends StanzaHandler {

    private List<ChatMessage> messages = new ArrayList<>();

    public PendingMessageBuffer(EventBus eventBus, StanzaFilter filter) {
        super(eventBus, filter);

        // Periodically posts the buffered messages as one batch
        Observable.interval(1, TimeUnit.SECONDS)
                .filter((Func1<Long, Boolean>) aLong -> hasMessages(aLong))
                .flatMap(aLong -> flushMessages(aLong))
                .subscribe(
                        lst -> sendBatch(lst),
                        ErrorLogger::error);
    }

    /**
     * The tick value is ignored. The emptiness check reads without the lock, so a message added
     * just after a false result waits for the next tick.
     */
    private Boolean hasMessages(Long aLong) {
        return !messages.isEmpty();
    }

    private Observable<List<ChatMessage>> getMessages() {
        return Observable.<List<ChatMessage>>just(messages);
    }

    /**
     * Emits the live list itself, not a copy. Copying happens in sendBatch.
     */
    private Observable<List<ChatMessage>> flushMessages(Long ms) {
        return Observable.defer((Func0<Observable<List<ChatMessage>>>) () -> getMessages());
    }

    /**
     * lst is the same object as messages, so this locks the same monitor as processStanza. Copying
     * and clearing under the lock means a message added meanwhile lands in exactly one batch. The
     * post runs outside the lock. For example, three buffered messages give one event of three and
     * leave the list empty.
     */
    private void sendBatch(List<ChatMessage> lst) {
        List<ChatMessage> copy;
        synchronized (lst) {
            copy = new ArrayList<>(lst);
            lst.clear();
        }
        eventBus.post(new XmppMessagesEvent(copy));
    }

    @Override
    public final void processStanza(Stanza stanza) {
        ErrorLogger.debug("processIncomingMessage");
        ChatMessage msg = (ChatMessage) stanza;
        // The list is written here and read and cleared from the timer, so access locks on it.
        synchronized (messages) {
            messages.add(msg);
        }
    }

}
