package net.galderex.mobile.util;

/**
 * Callback for dialogs that only inform; both buttons just close.
 */
final class NoOpDialogCallback implements DialogCallback {
    @Override
    public void onConfirm() {
        // No operations in case of click.
    }

    @Override
    public void onCancel() {
        // No operations in case of click.
    }
}
