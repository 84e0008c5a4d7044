/*
 * Closes the popup for good once its exit animation ends, by passing it to
 * FilterPopupWindow.dismissImmediately, so the window stays up while the animation plays.
 */
package net.galderex.mobile.uicomponents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DialogDismissListener extends AnimatorListenerAdapter {
    final FilterPopupWindow dialog;

    DialogDismissListener(FilterPopupWindow dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FilterPopupWindow.dismissImmediately(dialog);
    }
}
