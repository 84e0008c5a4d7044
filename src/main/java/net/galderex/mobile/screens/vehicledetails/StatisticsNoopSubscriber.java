/*
 * Success callback that does nothing with the value it receives.
 */
package net.galderex.mobile.screens.vehicledetails;

final class StatisticsNoopSubscriber implements rx.functions.Action1 {
    final VehicleStatisticsFragment fragment;

    StatisticsNoopSubscriber(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
    }
}
