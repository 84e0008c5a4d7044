/*
 * An Action1 whose call ignores its argument; the fragment it keeps is never read here.
 */
package net.galderex.mobile.screens.compare;

import rx.functions.Action1;

final class NoOpCallback implements Action1 {
    final CompareDetailVehicleFragment fragment;

    NoOpCallback(CompareDetailVehicleFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
    }
}
