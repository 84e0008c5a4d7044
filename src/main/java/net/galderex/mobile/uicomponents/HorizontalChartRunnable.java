/*
 * One frame of the horizontal chart animation. It invalidates the chart only when advanceAnimation
 * reports a change, and keeps reposting itself every 8 ms until animationProgress reaches 80.
 */
package net.galderex.mobile.uicomponents;

import android.os.Build;

final class HorizontalChartRunnable implements Runnable {

    final HorizontalChartView chartView;

    HorizontalChartRunnable(HorizontalChartView chartView) {
        this.chartView = chartView;
    }

    @Override
    public final void run() {
        if (HorizontalChartView.advanceAnimation(chartView)) {
            chartView.invalidate();
        }
        if (chartView.animationProgress < 80) {
            // postOnAnimationDelayed needs Jelly Bean, so older versions fall back to a plain
            // postDelayed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                chartView.postDelayed(chartView.animationTask, 8L);
            } else {
                chartView.postOnAnimationDelayed(chartView.animationTask, 8L);
            }
        } else {
            // At 80 or more any pending run queued on the chart's handler is removed, so the loop
            // stops.
            chartView.handler.removeCallbacks(chartView.animationTask);
        }
    }

}
