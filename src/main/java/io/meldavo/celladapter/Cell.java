package io.meldavo.celladapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView view holder showing one item; subclasses fill their views in {@link #bindView()}.
 */
public abstract class Cell<ITEM, LISTENER extends CellHolder<ITEM>> extends RecyclerView.ViewHolder {

    /**
     * Null until the first fillWithItem; a click before binding reports null.
     */
    private ITEM item;
    private LISTENER listener;

    /**
     * A tap on the row reports the cell's item to its listener; a cell that binds its own click on
     * the row view replaces this.
     */
    public Cell(View itemView) {
        super(itemView);
        // The listener is read at click time, so setListener after construction takes effect.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCellClicked(item);
            }
        });
    }

    /**
     * Called on every bind, so bindView must set every view of a recycled cell again.
     */
    public void fillWithItem(ITEM item) {
        this.item = item;
        bindView();
    }

    protected abstract void bindView();

    public ITEM getItem() {
        return item;
    }

    public void setListener(LISTENER listener) {
        this.listener = listener;
    }

    public LISTENER getListener() {
        return listener;
    }
}
