package net.galderex.mobile.screens.chat.messages;

import android.support.v7.widget.RecyclerView;

/**
 * Keeps a message list scrolled to its last item.
 */
final class ScrollToBottomHelper {

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    void attach(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    void detach() {
        recyclerView = null;
        adapter = null;
    }

    /**
     * Does nothing while detached or while the list is empty; the last position is count minus
     * one, so 5 items scroll to position 4.
     */
    void scrollToBottom() {
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
