package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Logs the error and passes it to the view when one is attached.
 */
final class RatingsErrorAction
  implements Action1 {
  final ChroniclePresenter presenter;

  RatingsErrorAction(ChroniclePresenter paramChroniclePresenter) {
    this.presenter = paramChroniclePresenter;
  }

  @Override
  public final void call(Object paramObject) {
    Throwable localThrowable = (Throwable)paramObject;
    Timber.e(localThrowable);
    if (this.presenter.getView() != null) {
      this.presenter.getView().showAccountsError(localThrowable);
    }
  }
}
