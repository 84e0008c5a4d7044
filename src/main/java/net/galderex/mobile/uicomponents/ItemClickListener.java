package net.galderex.mobile.uicomponents;

/**
 * Simplest item click listener for {@link GroupedItemAdapter}.
 */
public interface ItemClickListener {
    /**
     * The position is the index in the visible list, counting group rows.
     */
    void onItemClick(int position);
}
