/*
 * Error callback for an achievements request; it passes the failure to the fragment's loading
 * layout with true and no listener.
 */
package net.galderex.mobile.screens.vehicledetails;

final class AchievementsErrorHandler implements rx.functions.Action1 {
    final VehicleAchievementsFragment fragment;

    AchievementsErrorHandler(VehicleAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Throwable error = (Throwable) t;
        this.fragment.loadingLayout.showException(error, true, null);
    }
}
