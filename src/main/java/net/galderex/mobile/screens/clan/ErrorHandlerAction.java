/*
 * Error callback that casts the received object to Throwable and hands it to the clan fragment's
 * showError.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class ErrorHandlerAction implements Action1 {

    final BaseClanFragment handler;

    ErrorHandlerAction(final BaseClanFragment handler) {
        this.handler = handler;
    }

    @Override
    public final void call(Object throwable) {
        handler.showError((Throwable) throwable);
    }
}
