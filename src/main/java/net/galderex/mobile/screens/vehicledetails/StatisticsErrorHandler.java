/*
 * Error callback on the vehicle statistics screen that shows the failure in the fragment's loading
 * layout with no listener.
 */
package net.galderex.mobile.screens.vehicledetails;

final class StatisticsErrorHandler implements rx.functions.Action1 {
    final VehicleStatisticsFragment fragment;

    StatisticsErrorHandler(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Throwable error = (Throwable) t;
        this.fragment.loadingLayout.showException(error, true, null);
    }
}
