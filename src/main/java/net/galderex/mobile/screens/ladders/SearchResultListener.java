package net.galderex.mobile.screens.ladders;

import wgn.api.wotobject.Ladder;

/**
 * Receives the ladder picked on the ladder search screen.
 */
interface SearchResultListener {
    /**
     * Called with the ladder the user chose from the search results.
     */
    void onLadderPicked(Ladder ladder);
}
