/*
 * Logs a ratings load failure and passes the same throwable to the view, if one is attached.
 */
package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

import timber.log.Timber;

final class RatingsErrorAction
  implements Action1 {
  final ChroniclePresenter presenter;

  RatingsErrorAction(ChroniclePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Object error) {
    Throwable throwable = (Throwable)error;
    Timber.e(throwable);
    if (this.presenter.getView() != null) {
      this.presenter.getView().showAccountsError(throwable);
    }
  }
}
