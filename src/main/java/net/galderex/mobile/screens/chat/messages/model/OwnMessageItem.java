package net.galderex.mobile.screens.chat.messages.model;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;

/**
 * Adapter that provide {@link #OwnMessageItem} data in views for chat.
 */

public class OwnMessageItem extends ChatMessageItem {

    /**
     * Marks a message as the user's own; the cell type is picked by this class.
     */
    public OwnMessageItem(WTAChatMessage message) {
        super(message);
    }
}
