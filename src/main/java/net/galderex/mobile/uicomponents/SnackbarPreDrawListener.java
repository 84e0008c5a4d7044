package net.galderex.mobile.uicomponents;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Before the snackbar is first drawn, stretches its custom content over the whole snackbar width.
 */
public final class SnackbarPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CustomSnackbar snackbar;

    public SnackbarPreDrawListener(CustomSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public boolean onPreDraw() {
        if (snackbar.snackbarLayout == null) {
            // Without a layout yet, the listener stays and runs again before the next draw.
            return true;
        }
        // The listener is removed first, so the width change happens once and not before every
        // draw.
        snackbar.snackbarLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        if (snackbar.contentView != null && snackbar.contentView.getLayoutParams() != null) {
            snackbar.contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            snackbar.contentView.requestLayout();
        }
        // Returning true lets this frame draw; the new width applies on the next layout.
        return true;
    }
}
