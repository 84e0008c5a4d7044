package net.galderex.mobile.chat.xmpp2;

/** Subscription status in the roster item.  */
public enum Subscription {
    /** none. */
    none,
    /** to. */
    to,
    /** from. */
    from,
    /** both. */
    both,
    /** remove. */
    remove,
}
