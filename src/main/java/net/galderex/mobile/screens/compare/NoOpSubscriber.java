package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

/**
 * Another Action1 that does nothing with the value it receives and never uses the fragment it
 * stores.
 */
final class NoOpSubscriber implements Action1 {
    final CompareDetailVehicleFragment fragment;
    
    NoOpSubscriber(CompareDetailVehicleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object result) {
    }
}
