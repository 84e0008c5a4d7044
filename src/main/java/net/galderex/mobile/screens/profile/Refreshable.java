package net.galderex.mobile.screens.profile;

/**
 * Marks a screen whose content can be loaded again on request.
 */
public interface Refreshable {
}
