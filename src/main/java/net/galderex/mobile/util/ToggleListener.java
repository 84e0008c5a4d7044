/*
 * Callback for a toggle's checked state and for changes to its visibility.
 */
package net.galderex.mobile.util;

public interface ToggleListener {
    void onSelectionChanged(boolean isChecked);
    void onVisibilityChanged(boolean isVisible);
}
