/*
 * Error action for an Rx subscription: casts the item to Throwable and shows it in the comparison
 * fragment's loading layout, passing the fragment as the last argument.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class LeftAchievementsErrorCallback implements Action1 {
    final CompareDetailVehicleAchievementFragment fragment;

    LeftAchievementsErrorCallback(final CompareDetailVehicleAchievementFragment instance) {
        this.fragment = instance;
    }

    @Override
    public final void call(final Object x) {
        Throwable error = (Throwable) x;
        this.fragment.loadingLayout.showException(error, true, this.fragment);
    }
}
