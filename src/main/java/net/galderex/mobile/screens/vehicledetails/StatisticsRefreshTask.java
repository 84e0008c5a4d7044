/*
 * Runnable posted by StatisticsByDateSubscriber that redraws the graph of that subscriber's
 * fragment after the new dated statistics are stored.
 */
package net.galderex.mobile.screens.vehicledetails;

final class StatisticsRefreshTask implements Runnable {
    final StatisticsByDateSubscriber parent;

    StatisticsRefreshTask(StatisticsByDateSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        VehicleStatisticsFragment.updateGraph(this.parent.fragment);
    }
}
