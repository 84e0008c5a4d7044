/*
 * Logs a failed clan-member load; the view is not notified.
 */
package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

import timber.log.Timber;

final class PlayersErrorAction
  implements Action1
{
  final ChroniclePresenter presenter;

  PlayersErrorAction(ChroniclePresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void call(Object error)
  {
    Timber.e((Throwable)error);
  }
}
