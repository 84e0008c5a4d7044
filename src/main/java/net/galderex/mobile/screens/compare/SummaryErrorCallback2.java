/*
 * Error path for the summary chart data: it fails the second loader and shows the chart error only
 * while that loader has no data. SummaryDataCallback finishes the same loader on success.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class SummaryErrorCallback2 implements Action1 {
    final CompareSummaryFragment fragment;
    
    SummaryErrorCallback2(CompareSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Throwable error = (Throwable) result;
        fragment.secondLoader.failLoading();
        if (!fragment.secondLoader.hasData()) {
            CompareSummaryFragment.showChartError(fragment, error);
        }
    }
}
