package net.galderex.mobile.screens.chat.messages;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diffs two lists of conversation items (messages and dividers) by equality.
 */
final class MessagesDiffCallback extends DiffUtil.Callback {

    private final List<?> oldItems;
    private final List<?> newItems;

    MessagesDiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Items are identified by equals(), so an item that moved is seen as the same and animated
        // as a move.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Always false, so every matched item is rebound on each diff even when nothing changed.
        return false;
    }
}
