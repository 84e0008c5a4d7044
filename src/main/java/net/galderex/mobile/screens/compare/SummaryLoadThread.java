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
        // Vehicles are always requested; their answer fills the table, and the loader finishes or
        // fails with it.
        PlayerRequestManager.getInstance().requestVehicles(AssistantApp.getContext(), list, new SummaryLoadCallback(this));
    }
}
