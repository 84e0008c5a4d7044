/*
 * Passes list-diff notifications from DiffUtil to a RecyclerView adapter. After an insert or a
 * removal, it also scrolls to the position that was first visible, so the viewport stays put. The
 * adapter is read from the RecyclerView when this object is built, so the adapter must be set
 * before construction.
 */
package net.galderex.mobile.screens.chat.chats;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import timber.log.Timber;

final class AdapterUpdateCallback implements ListUpdateCallback {

    private final RecyclerView.Adapter adapter;
    private final RecyclerView recyclerView;

    AdapterUpdateCallback(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.adapter = recyclerView.getAdapter();
    }

    @Override
    public final void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
        // Only inserts and removals re-scroll; moves and in-place changes just notify.
        scrollToFirstVisibleItem();
    }

    @Override
    public final void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
        scrollToFirstVisibleItem();
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position, count, payload);
    }

    private void scrollToFirstVisibleItem() {
        try {
            // The cast assumes a LinearLayoutManager. If it fails or the lookup fails for any
            // reason, the exception is logged and the scroll is skipped instead of crashing.
            recyclerView.scrollToPosition((((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()));
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
