package net.galderex.mobile.screens.ladders;

/**
 * Told when the "search" row under the favorite ladders is tapped.
 */
interface SearchClickListener {
    /**
     * Called only from the search row, which the adapter shows only while both search and
     * favorites modes are on.
     */
    void onSearchClicked();
}
