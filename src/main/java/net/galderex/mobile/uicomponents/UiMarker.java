package net.galderex.mobile.uicomponents;

/**
 * Marker interface.
 */
public interface UiMarker {
}
