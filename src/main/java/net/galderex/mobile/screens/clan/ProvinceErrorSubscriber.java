/*
 * Shows a failed province load as an error state in the fragment's loading layout; the emitted
 * value must be a Throwable.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * On error subscriber.
 */
final class ProvinceErrorSubscriber implements Action1 {
    final ProvinceFragment fragment;

    ProvinceErrorSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object throwable) {
        fragment.loadingLayout.showException((Throwable) throwable, true, null);
    }
};
