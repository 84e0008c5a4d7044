package net.galderex.mobile.chat.xmpp2;

/**
 * Message types, named as Smack's Message.Type so that ChatMessage can map them by name.
 */
public enum MessageType {
    normal,
    chat,
    groupchat,
    headline,
    error;

    /**
     * A missing type means normal; an unknown name throws IllegalArgumentException.
     */
    public static MessageType fromString(String string) {
        return string == null ? normal : valueOf(string);
    }
}
