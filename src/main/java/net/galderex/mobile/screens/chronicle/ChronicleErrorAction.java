/*
 * Logs an error that arrives as an untyped Rx callback argument, then forwards it to the
 * presenter's view; when no view is attached, only the logging happens.
 */
package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

final class ChronicleErrorAction implements Action1 {
    final ChroniclePresenter presenter;

    ChronicleErrorAction(ChroniclePresenter p) {
        this.presenter = p;
    }

    @Override
    public final void call(Object t1) {
        Throwable e = (Throwable) t1;
        timber.log.Timber.e(e);
        if (this.presenter.getView() != null) {
            this.presenter.getView().showError(e);
        }
    }
}
