package net.galderex.mobile.chat.xmpp.events;

/**
 * A base class for Xmpp events.
 */
public class XmppEvent<E> {
    /**
     * The payload is set once in the constructor and may be null.
     */
    public final E payload;

    public XmppEvent(E e) {
        this.payload = e;
    }
}
