package net.galderex.mobile.screens.profile;

/**
 * Whose profile a ratings screen shows: the signed-in player's own or another player's.
 */
public enum ProfileMode {
    /**
     * OWN is the signed-in player's own profile; OTHER is any other player's.
     */
    OWN,
    OTHER
}
