package net.galderex.mobile.screens.vehicledetails;

/**
 * Shows a retryable error when the encyclopedia load fails.
 */
final class AchievementsErrorHandler implements rx.b.b_2 {
    final VehicleAchievementsFragment fragment;

    AchievementsErrorHandler(VehicleAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Throwable error = (Throwable) t;
        this.fragment.loadingLayout.showError(error, true, null);
    }
}
