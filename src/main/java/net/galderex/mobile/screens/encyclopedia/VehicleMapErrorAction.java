/*
 * Handles a failed vehicle map load by logging the error with Timber and showing it in the grid's
 * loading layout.
 */
package net.galderex.mobile.screens.encyclopedia;

import rx.functions.Action1;

final class VehicleMapErrorAction implements Action1 {
    final EncyclopediaGridFragment fragment;

    VehicleMapErrorAction(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final void call(Object obj) {
        Throwable error = (Throwable) obj;
        timber.log.Timber.e(error);
        this.fragment.loadingLayout.showException(error, true, null);
    }
}
