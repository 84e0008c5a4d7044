package net.galderex.mobile.chat.xmpp2;

/**
 * Presence types, named as Smack's Presence.Type.
 */
public enum PresenceType {
    /**
     * Names must match Presence.Type, because ChatMessage2 converts with valueOf.
     */
    available,
    unavailable,
    subscribe,
    subscribed,
    unsubscribe,
    unsubscribed,
    error,
    probe
}
