/*
 * Logs a container load failure and, if a view is attached, tells it to show its error state.
 */
package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

import timber.log.Timber;

final class ContainerErrorAction
  implements Action1 {
  final ChronicleContainerPresenter presenter;

  ContainerErrorAction(ChronicleContainerPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void call(Object error) {
    Throwable throwable = (Throwable)error;
    Timber.e(throwable);
    if (this.presenter.getView() != null) {
      this.presenter.getView().showError();
    }
  }
}
