package io.meldavo.celladapter.select.manager;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the positions of the selected items of an adapter and redraws the rows whose selection
 * changes.
 */
public abstract class SelectionManager {

    /**
     * Holds positions, not items: inserting or removing items shifts rows without updating this
     * set.
     */
    public Set<Integer> selectedItems = new HashSet<>();

    protected RecyclerView.Adapter adapter;

    public void attachAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public boolean isSelected(int position) {
        return selectedItems.contains(position);
    }

    public Set<Integer> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Called when the user picks the item at the position.
     */
    public abstract void toggleSelection(int position);

    /**
     * Positions out of range, or any position before an adapter is attached, are skipped without
     * redrawing. The set still changes.
     */
    protected final void notifyChanged(int position) {
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }
}
