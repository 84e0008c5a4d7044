/*
 * Logs an emitted error through Timber; the value must be a Throwable, or the cast throws.
 */
package net.galderex.mobile.screens.clan;

import timber.log.Timber;
import rx.functions.Action1;

/**
 * On error log subscriber.
 */
final class ErrorLogSubscriber implements Action1 {
    final ProvinceFragment fragment;

    ErrorLogSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object error) {
        Timber.e((Throwable) error);
    }
};
