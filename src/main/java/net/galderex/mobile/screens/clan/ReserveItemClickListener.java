package net.galderex.mobile.screens.clan;

/**
 * Reserve item click listener.
 */
public interface ReserveItemClickListener {
    /**
     * The position is an adapter row index, not a reserve index.
     */
    void onItemClick(final int position);
}
