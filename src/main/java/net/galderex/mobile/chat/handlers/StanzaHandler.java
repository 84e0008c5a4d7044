/*
 * Base for stanza handlers. It holds the event bus results are posted to, the handler's filter,
 * and an optional id and done callback. The two-argument constructor leaves id and doneCallback
 * null. A handler built that way is never removed by HandlerRegistry.removeHandler.
 */
package net.galderex.mobile.chat.handlers;

import net.galderex.mobile.chat.xmpp.events.EventBus;

import org.jivesoftware.smack.packet.Stanza;

public abstract class StanzaHandler {

    protected final String id;
    protected final EventBus eventBus;
    public final StanzaFilter filter;
    protected final DoneCallback doneCallback;

    public StanzaHandler(EventBus eventBus, StanzaFilter filter) {
        this(null, eventBus, filter, null);
    }

    public StanzaHandler(String id, EventBus eventBus, StanzaFilter filter, DoneCallback doneCallback) {
        this.id = id;
        this.eventBus = eventBus;
        this.filter = filter;
        this.doneCallback = doneCallback;
    }

    public abstract void processStanza(Stanza stanza);

}
