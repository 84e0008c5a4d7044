package net.galderex.mobile.screens.profile;

/**
 * Implemented by an activity that can open a player's profile.
 */
public interface ProfileOpener {
    /**
     * Opens the profile of the account with this id, together with its nickname.
     */
    void openProfile(long accountId, String nickname);
}
