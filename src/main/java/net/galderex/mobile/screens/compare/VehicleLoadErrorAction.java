/*
 * Passes a failed vehicle achievement load to the fragment's loadingLayout.showException, along
 * with true and the fragment itself.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class VehicleLoadErrorAction implements Action1 {
    final CompareDetailVehicleAchievementFragment fragment;
    VehicleLoadErrorAction(CompareDetailVehicleAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object error) {
        fragment.loadingLayout.showException((Throwable) error, true, fragment);
    }
}
