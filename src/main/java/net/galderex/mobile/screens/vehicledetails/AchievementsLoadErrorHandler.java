/*
 * Error callback for the second, per-account achievements request started by
 * AchievementsLoadSubscriber; it shows the failure through that fragment's loading layout.
 */
package net.galderex.mobile.screens.vehicledetails;

final class AchievementsLoadErrorHandler implements rx.functions.Action1 {
    final AchievementsLoadSubscriber parent;

    AchievementsLoadErrorHandler(AchievementsLoadSubscriber parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object t) {
        Throwable error = (Throwable) t;
        parent.fragment.loadingLayout.showException(error, true, null);
    }
}
