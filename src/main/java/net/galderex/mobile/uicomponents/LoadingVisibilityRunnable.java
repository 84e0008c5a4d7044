/*
 * Posted by LoadingMeasureListener after it adjusts margins; makes that listener's content view
 * and image view visible.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class LoadingVisibilityRunnable implements Runnable {

    final LoadingMeasureListener parent;

    LoadingVisibilityRunnable(LoadingMeasureListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.contentView.setVisibility(View.VISIBLE);
        parent.imageView.setVisibility(View.VISIBLE);
    }

}
