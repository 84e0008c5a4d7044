/*
 * Wraps a WTAChatMessage so own and foreign message items sort, compare as equal and hash purely
 * by the wrapped message.
 */
package net.galderex.mobile.screens.chat.messages.model;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;

/**
 * Adapter for {@link net.galderex.mobile.chat.db.contract.WTAChatMessage} class that provide
 * interface for displaying own and foreign messages in chat.
 */

public abstract class ChatMessageItem implements Comparable {
    public WTAChatMessage message;

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for any argument that is not a ChatMessageItem; the ordering
        // is whatever WTAChatMessage.compareTo defines.
        final ChatMessageItem otherCell = (ChatMessageItem) o;
        return message.compareTo(otherCell.message);
    }

    ChatMessageItem(WTAChatMessage message) {
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check makes an OwnMessageItem and a ForeignMessageItem that wrap equal
        // messages unequal, even though compareTo may still return 0 for them.
        if (o == null || getClass() != o.getClass()) return false;
        ChatMessageItem cell = (ChatMessageItem) o;
        return message.equals(cell.message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }
}
