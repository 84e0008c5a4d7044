package net.galderex.mobile.screens.favorites;

/**
 * Implemented by an activity that can open a clan's screen; source names where the request came
 * from.
 */
public interface ClanOpener {
    void openClan(long clanId, String source);
}
