/*
 * Picks the second account's entry from a map of statistics lists. Only a list with exactly one
 * element is used; a missing, empty or longer list becomes a fresh empty VehicleStatistics.
 * compareStatistics is called on every answer, whichever account's statistics arrive first.
 */
package net.galderex.mobile.screens.compare;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.VehicleStatistics;

/**
 * Stores the second account's statistics and compares both players once both are loaded.
 */
final class SummaryStatsCallback implements Action1<Object> {
    final CompareDetailVehicleSummaryFragment fragment;
    
    SummaryStatsCallback(CompareDetailVehicleSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        List statsList = (List) ((Map) result).get(fragment.secondAccountId);
        VehicleStatistics emptyStatistics = new VehicleStatistics();
        VehicleStatistics statistics;
        // For example, two entries for the account also fall back to the empty statistics.
        if (statsList != null && statsList.size() == 1) {
            statistics = (VehicleStatistics) statsList.get(0);
        } else {
            statistics = emptyStatistics;
        }
        fragment.secondStatistics = statistics;
        fragment.compareStatistics();
    }
}
