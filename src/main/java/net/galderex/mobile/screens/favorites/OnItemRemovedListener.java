package net.galderex.mobile.screens.favorites;

/**
 * Informs the host that the adapter removed an item.
 */
public interface OnItemRemovedListener {
    /**
     * Called when an item is removed from the adapter.
     * @param start number of items before the removal
     * @param count number of items after the removal
     */
    void onItemRangeRemoved(final int start, final int count);

}
