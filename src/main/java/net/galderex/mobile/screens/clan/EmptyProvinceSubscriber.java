package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Province subscriber that ignores the emitted value.
 */
final class EmptyProvinceSubscriber implements Action1 {
    final ProvinceFragment fragment;

    EmptyProvinceSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    /**
     * Every emitted value is discarded and nothing on the fragment changes.
     */
    @Override
    public void call(Object list) {
        // do nothing
    }
}
