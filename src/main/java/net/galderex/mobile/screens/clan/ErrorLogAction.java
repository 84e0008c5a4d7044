package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Error logging action.
 */
final class ErrorLogAction implements Action1 {

    final ReserveAdapter adapter;

    ErrorLogAction(final ReserveAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only logs the error. The timer subscription stops after an error and is not restarted until
     * the row is bound again.
     */
    @Override
    public final void call(Object throwable) {
        d.a.a_2.c((Throwable) throwable);
    }
}
