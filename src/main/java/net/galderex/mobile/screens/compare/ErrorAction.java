/*
 * Rx error callback that marks loading as failed and shows an error only when nothing was loaded
 * earlier.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {
    final CompareVehicleFragment fragment;

    ErrorAction(CompareVehicleFragment compareVehicleFragment) {
        this.fragment = compareVehicleFragment;
    }

    @Override // rx.functions.Action1
    public final void call(Throwable error) {
        Throwable throwable = error;
        this.fragment.dataLoader.failLoading();
        // If data is already shown, the failure leaves it in place without an error screen.
        if (!this.fragment.dataLoader.hasData()) {
            CompareVehicleFragment.showLoadError(this.fragment, throwable);
        }
    }
}
