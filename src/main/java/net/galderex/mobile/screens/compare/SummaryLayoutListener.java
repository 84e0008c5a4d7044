/*
 * On the next global layout, removes itself and scrolls the fragment's root view down by the chart
 * view's height, so it acts once for each time it is registered.
 */
package net.galderex.mobile.screens.compare;

import android.os.Build;
import android.view.ViewTreeObserver;

final class SummaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CompareSummaryFragment fragment;
    
    SummaryLayoutListener(CompareSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT < 16) {
            fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        fragment.rootView.scrollBy(0, fragment.chartView.getHeight());
    }
}
