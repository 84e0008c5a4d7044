package net.galderex.mobile.screens.ladders;

import wgn.api.wotobject.Ladder;

/**
 * Told when the favorite mark of a ladder row is tapped.
 */
interface LadderItemListener {
    void onFavoriteClicked(Ladder ladder);
}
