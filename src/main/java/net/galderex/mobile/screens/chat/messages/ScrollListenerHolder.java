package net.galderex.mobile.screens.chat.messages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.meldavo.celladapter.CellAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;

import rx.functions.Action1;

/**
 * When the message list stops scrolling, hands the messages of the visible rows to a callback (to
 * fetch their link previews).
 */
final class ScrollListenerHolder {

    RecyclerView.OnScrollListener scrollListener;

    void attach(RecyclerView recyclerView, final LinearLayoutManager layoutManager, final CellAdapter adapter,
            final Action1<List<WTAChatMessage>> visibleMessages) {
        // Only the latest listener is kept in the field, and detach removes just that one.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Acts only when the list comes to rest, so a fling does not request previews for
                // every row that passes.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                List<WTAChatMessage> messages = new ArrayList<>();
                // findFirstVisibleItemPosition gives -1 when nothing is laid out, so it is clamped
                // to 0. The item count bound stops stale positions after the adapter shrank.
                for (int i = Math.max(first, 0); i <= last && i < adapter.getItemCount(); i++) {
                    Object item = adapter.getItem(i);
                    // Dividers and any other non-message rows are skipped.
                    if (item instanceof ChatMessageItem) {
                        messages.add(((ChatMessageItem) item).message);
                    }
                }
                // The callback is never called with an empty list.
                if (!messages.isEmpty()) {
                    visibleMessages.call(messages);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    void detach(RecyclerView recyclerView) {
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            // Cleared so a second detach does nothing.
            scrollListener = null;
        }
    }
}
