/*
 * Shows any error from the vehicle summary detail load in the fragment's loading layout. It does
 * not check for loaded data, unlike the loader-based callbacks.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class SummaryErrorCallback implements Action1 {
    final CompareDetailVehicleSummaryFragment fragment;
    
    SummaryErrorCallback(CompareDetailVehicleSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
        Throwable error = (Throwable) result;
        fragment.loadingLayout.showException(error, true, fragment);
    }
}
