/*
 * Callback with a single onClose method that reports a dialog has closed.
 */
package net.galderex.mobile.uicomponents;

public interface DialogCloseListener {

    void onClose();

}
