/*
 * A RequestListener that ignores both success and error. The detail summary fragment it keeps is
 * not used here, so a request given this listener has no visible effect.
 */
package net.galderex.mobile.screens.compare;

import wgn.api.request.RequestListener;

final class SummaryRequestListener implements RequestListener {
    final CompareDetailVehicleSummaryFragment fragment;
    
    SummaryRequestListener(CompareDetailVehicleSummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void onError(Exception e) {
    }
    
    @Override
    public final void onSuccess(Object result) {
    }
}
