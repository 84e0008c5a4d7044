package net.galderex.mobile.screens.compare;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.PlayerRequestManager;

/**
 * Starts the second loader, then builds the table from stored accounts or requests vehicles.
 */
final class SummaryLoadThread extends Thread {
    final CompareSummaryFragment fragment;
    final List list;
    
    SummaryLoadThread(CompareSummaryFragment fragment, List list) {
        super();
        this.fragment = fragment;
        this.list = list;
    }
    
    @Override
    public final void run() {
        fragment.secondLoader.startLoading();
        // The table is filled directly only when both accounts are present and no vehicles are
        // stored; otherwise vehicles are requested for the list.
        if (fragment.firstAccount != null && fragment.secondAccount != null && fragment.vehicles == null) {
            // the views are filled on the main thread (a view touched from this thread throws)
            fragment.postRunnable(() -> { fragment.populateTable(); fragment.fillComparisons(); });
        } else {
            PlayerRequestManager.getInstance().requestVehicles(AssistantApp.getContext(), list, new SummaryLoadCallback(this));
        }
    }
}
