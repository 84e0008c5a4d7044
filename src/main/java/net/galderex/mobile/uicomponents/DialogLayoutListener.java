/*
 * Runs the popup's entrance animation after a layout pass, when the filter view's height is known:
 * the view slides up from one full height below its place while the shadow fades from transparent
 * to opaque, both over 250 ms.
 */
package net.galderex.mobile.uicomponents;

import android.os.Build;
import android.view.ViewTreeObserver;

final class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FilterPopupWindow dialog;

    DialogLayoutListener(FilterPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first so the animation runs only once; API levels below 16
        // only have the older method name.
        if (Build.VERSION.SDK_INT < 16) {
            dialog.filterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            dialog.filterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        int height = dialog.filterView.getHeight();
        dialog.filterView.setTranslationY((float) height);
        dialog.filterView.animate().setDuration(250).translationY(0.0f).start();
        dialog.shadowView.setAlpha(0.0f);
        dialog.shadowView.animate().setDuration(250).alpha(1.0f);
    }
}
