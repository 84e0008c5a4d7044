/*
 * Two-outcome callback that the dialog button and dismiss listeners report to.
 */
package net.galderex.mobile.util;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
