package net.galderex.mobile.screens.compare;

import java.util.Map;

import wgn.api.request.RequestListener;

/**
 * Handles the vehicle request for SummaryLoadThread.
 */
final class SummaryLoadCallback implements RequestListener {
    final SummaryLoadThread thread;
    
    SummaryLoadCallback(SummaryLoadThread thread) {
        super();
        this.thread = thread;
    }
    
    @Override
    public final void onError(Exception e) {
        thread.fragment.secondLoader.failLoading();
        // The error is posted only once no other load on the second loader is pending.
        if (!thread.fragment.secondLoader.hasData()) {
            thread.fragment.postRunnable(new SummaryErrorRunnable(this, e));
        }
    }
    
    @Override
    public final void onSuccess(Object result) {
        Map vehicles = (Map) result;
        // A null result skips storing but still fills the table and comparisons.
        if (vehicles != null) {
            CompareSummaryFragment.setVehicleStats(thread.fragment, vehicles);
        }
        // the chart needs the vehicles' nations, classes and tiers too: the game info loads next
        CompareSummaryFragment.subscribeRequest(thread.fragment);
        // the views are filled on the main thread, as the other answers here are posted
        thread.fragment.postRunnable(() -> { thread.fragment.populateTable(); thread.fragment.fillComparisons(); });
    }
}
