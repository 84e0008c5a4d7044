package net.galderex.mobile.screens.ladders;

import wgn.api.wotobject.Ladder;

/**
 * Told when a ladder row is tapped.
 */
interface LadderSelectionListener {
    void onLadderSelected(Ladder ladder);
}
