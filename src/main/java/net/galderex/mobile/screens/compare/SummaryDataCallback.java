/*
 * Stores the loaded vehicles map on the summary fragment and finishes its second loader. The chart
 * is filled with animation only if the fragment then reports that it has data.
 */
package net.galderex.mobile.screens.compare;

import java.util.Map;

import rx.functions.Action1;

final class SummaryDataCallback implements Action1<Object> {
    final CompareSummaryFragment fragment;
    
    SummaryDataCallback(CompareSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Map vehicles = (Map) result;
        fragment.vehicles = vehicles;
        fragment.secondLoader.finishLoading();
        if (fragment.hasData()) {
            CompareSummaryFragment.fillChartAnimated(fragment);
        }
    }
}
