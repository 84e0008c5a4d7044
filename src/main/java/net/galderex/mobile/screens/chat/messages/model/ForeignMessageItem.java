package net.galderex.mobile.screens.chat.messages.model;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;

/**
 * Adapter that provide {@link #ForeignMessageItem} data in views for chat.
 */

public class ForeignMessageItem extends ChatMessageItem {

    /**
     * Marks a message as written by someone else; the cell type is picked by this class.
     */
    public ForeignMessageItem(WTAChatMessage message) {
        super(message);
    }
}
