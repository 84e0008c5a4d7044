package net.galderex.mobile.screens.profile;

/**
 * Types of profiles
 */
public enum ProfileType {
    /**
     * User's own profile
     */
    OWN,

    /**
     * Another user's profile
     */
    ANOTHER,

    /**
     * Profile in a comparison mode
     */
    COMPARISON
}
