/*
 * Holds back XMPP events while paused is false and replays them to the owner's event bus. The
 * asFilter filter stores each event and rejects it until flush sets paused; after that, events
 * pass through. flush posts the stored events in order, then clears them.
 */
package net.galderex.mobile.chat.messaging;

import com.innahema.collections.query.queriables.Queryable;

import java.util.LinkedList;
import java.util.List;

import net.galderex.mobile.chat.xmpp.events.XmppEvent;
import rx.functions.Func1;

public final class MessageBuffer {
    public List<XmppEvent> buffered;
    public boolean paused;


    final RosterSync owner;

    private MessageBuffer(RosterSync owner) {
        this.owner = owner;
        buffered = new LinkedList<>();
    }

    MessageBuffer(RosterSync owner, byte marker) {
        this(owner);
    }

    final void flush() {
        // Set before replaying, so events that arrive afterwards pass the filter.
        paused = true;

        Queryable.from(buffered).forEachR(this::dispatch);
        buffered.clear();
    }

    private void dispatch(XmppEvent event) {
        owner.eventBus.post(event);
    }

    final Func1<XmppEvent, Boolean> asFilter() {
        return this::bufferOrPass;
    }

    private Boolean bufferOrPass(XmppEvent event) {
        if (!paused) {
            buffered.add(event);
            return false;
        }

        return true;
    }
}
