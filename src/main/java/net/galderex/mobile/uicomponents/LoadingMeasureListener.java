/*
 * One-shot global-layout listener that lines up a loading screen's image and content view
 * vertically once both are measured. It removes itself first, gives the shorter of the two a top
 * margin of half the height difference plus extraOffset, and also adds extraOffset to the other
 * view's top margin. It then posts LoadingVisibilityRunnable to make both views visible.
 */
package net.galderex.mobile.uicomponents;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LoadingMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoadingLayout loadingLayout;
    final ImageView imageView;
    final TextView textView;
    /**
     * Gets new params when the image is taller, and shifts by extraOffset otherwise.
     */
    final View contentView;

    LoadingMeasureListener(LoadingLayout loadingLayout, ImageView imageView, TextView textView,
                                  View contentView) {
        this.loadingLayout = loadingLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.contentView = contentView;
    }

    @Override
    public final void onGlobalLayout() {
        // The removal method was renamed in Jelly Bean; removing it before changing layout params
        // stops the layout pass that follows from running this adjustment again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            loadingLayout.stateView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            loadingLayout.stateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        int imageViewHeight = imageView.getMeasuredHeight();
        int textViewHeight = textView.getMeasuredHeight();
        // Example: an image 48 px tall, text 20 px tall and extraOffset 0 give a top margin of 14;
        // Math.abs makes this work whichever view is taller.
        int topMargin = Math.abs(imageViewHeight - textViewHeight) / 2 + loadingLayout.extraOffset;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (imageViewHeight > textViewHeight) {
            params.topMargin = topMargin;
            // The new WRAP_CONTENT params replace the content view's earlier params, with only the
            // top margin set.
            contentView.setLayoutParams(params);
            if (loadingLayout.extraOffset > 0) {
                LinearLayout.LayoutParams imageViewParams =
                        (LinearLayout.LayoutParams) imageView.getLayoutParams();
                imageViewParams.topMargin += loadingLayout.extraOffset;
                imageView.setLayoutParams(imageViewParams);
            }
        } else {
            // Also used when the heights are equal, in which case the margin is just extraOffset.
            params.topMargin = topMargin;
            params.leftMargin = loadingLayout.hugePadding;
            params.rightMargin = loadingLayout.mediumPadding;
            imageView.setLayoutParams(params);
            if (loadingLayout.extraOffset > 0) {
                LinearLayout.LayoutParams workaroundParams =
                        (LinearLayout.LayoutParams) contentView.getLayoutParams();
                workaroundParams.topMargin += loadingLayout.extraOffset;
                contentView.setLayoutParams(workaroundParams);
            }
        }

        // Posted so the views become visible on a later loop turn, after this layout callback has
        // returned.
        loadingLayout.post(new LoadingVisibilityRunnable(this));
    }

}
