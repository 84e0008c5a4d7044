/*
 * Error callback for a reserve row's countdown timer; it logs the Throwable through Timber and
 * changes nothing on screen.
 */
package net.galderex.mobile.screens.clan;

import timber.log.Timber;
import rx.functions.Action1;

/**
 * Error logging action.
 */
final class ErrorLogAction implements Action1 {

    final ReserveAdapter adapter;

    ErrorLogAction(final ReserveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void call(Object throwable) {
        Timber.e((Throwable) throwable);
    }
}
