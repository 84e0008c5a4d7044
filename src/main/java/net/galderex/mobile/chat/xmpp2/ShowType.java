package net.galderex.mobile.chat.xmpp2;

/**
 * Presence show values, named as Smack's Presence.Mode.
 */
public enum ShowType {
    /**
     * Names must match Presence.Mode, because ChatMessage2 converts with valueOf.
     */
    chat,
    available,
    away,
    xa,
    dnd
}
