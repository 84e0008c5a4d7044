/*
 * Reports an emitted error by logging it through Timber; a value that is not a Throwable makes the
 * cast throw.
 */
package net.galderex.mobile.screens.clan;

import timber.log.Timber;
import rx.functions.Action1;

/**
 * On error report subscriber.
 */
final class ErrorReportSubscriber implements Action1 {
    final ProvinceFragment fragment;

    ErrorReportSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object error) {
        Timber.e((Throwable) error);
    }
};
