/*
 * Error callback for the frags statistics request; like the other frags callbacks it increments
 * loadState, then shows the error with the fragment as listener.
 */
package net.galderex.mobile.screens.vehicledetails;

final class FragsStatisticsErrorHandler implements rx.functions.Action1 {
    final VehicleFragsFragment fragment;

    FragsStatisticsErrorHandler(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Throwable error =  (Throwable) t;
        this.fragment.loadState++;
        this.fragment.loadingLayout.showException(error, true, this.fragment);
    }
}
