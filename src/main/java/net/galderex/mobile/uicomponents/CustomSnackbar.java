package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A snackbar that shows a custom layout in place of the default text and action. The caller sets
 * layoutResId, duration and backgroundResId, makes innerSnackbar and adds contentView to
 * snackbarLayout.
 */
public class CustomSnackbar {

    public final LayoutInflater inflater;
    /**
     * -1 means not set; building without a layout fails with CustomSnackbarException.
     */
    public int layoutResId = -1;
    public int backgroundResId = -1;
    public ToastDuration duration = ToastDuration.SHORT;
    public boolean skipPreDrawListener;
    public Snackbar innerSnackbar;
    public Snackbar.SnackbarLayout snackbarLayout;
    public View contentView;

    public CustomSnackbar(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing when innerSnackbar has not been made yet.
     */
    public void dismiss() {
        if (innerSnackbar != null) {
            innerSnackbar.dismiss();
        }
    }

    /**
     * Thrown when the snackbar is built without a parent view or a layout.
     */
    public static class CustomSnackbarException extends RuntimeException {
        /**
         * Kept so the handler can see which snackbar failed to build.
         */
        public final CustomSnackbar snackbar;

        public CustomSnackbarException(CustomSnackbar snackbar, String message) {
            super(message);
            this.snackbar = snackbar;
        }
    }
}
