package net.galderex.mobile.util;

/**
 * Implementations are notified before the selection state changes.
 */
public interface OnSelectionListener {
    /**
     * Called when button in selection has been pressed.
     *
     * @param index index of pressed button in current selection
     */
    void onIndexSelected(int index);
}
