package net.galderex.mobile.screens.favorites;

/**
 * Order of precedence is set in getRelation.
 */
enum PlayerRelation {
    OWN,       // for current player
    FRIEND,    // just for highlighting
    FAVORITE,  // is in favorites list
    REGULAR    // just regular player
}
