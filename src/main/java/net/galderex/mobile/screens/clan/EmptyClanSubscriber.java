package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Clan subscriber that ignores the emitted value.
 */
final class EmptyClanSubscriber implements Action1 {
    final ProvinceFragment fragment;

    EmptyClanSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    /**
     * The response is discarded and nothing on the fragment changes.
     */
    @Override
    public void call(Object response) {
        // do nothing
    }
}
