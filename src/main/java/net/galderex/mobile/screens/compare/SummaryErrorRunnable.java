/*
 * Posts an error from SummaryLoadCallback back to the summary fragment; running it shows the chart
 * error on the fragment reached through the callback's thread.
 */
package net.galderex.mobile.screens.compare;

final class SummaryErrorRunnable implements Runnable {
    final SummaryLoadCallback listener;
    final Exception exception;
    
    SummaryErrorRunnable(SummaryLoadCallback listener, Exception exception) {
        super();
        this.listener = listener;
        this.exception = exception;
    }
    
    @Override
    public final void run() {
        CompareSummaryFragment.showChartError(listener.thread.fragment, exception);
    }
}
