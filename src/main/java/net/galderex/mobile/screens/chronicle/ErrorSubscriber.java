/*
 * Rx error handler that logs the throwable with Timber and, if the presenter still has a view,
 * shows the error there.
 */
package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

final class ErrorSubscriber
        implements Action1
{

    ErrorSubscriber(ChronicleSettingsPresenter presenter)
    {
        this.presenter = presenter;
    }

    public final void call(Object throwableObject)
    {
        Throwable throwable = (Throwable)throwableObject;
        timber.log.Timber.e(throwable);
        if(presenter.getView() != null)
            presenter.getView().showError(throwable);
    }

    final ChronicleSettingsPresenter presenter;
}
