package net.galderex.mobile.screens.profile;

/**
 * Marks a screen whose content can be reloaded after a failed load.
 */
public interface Reloadable {
}
