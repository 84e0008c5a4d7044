package net.galderex.mobile.screens.profile;

/**
 * Marks a fragment shown as a section of a profile-like screen (player or clan).
 */
public interface ProfileSection {
}
