/*
 * Sends the loaded accounts map to the chronicle view; it skips the call when the view is gone or
 * the result is null.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

final class RatingsLoadedAction
  implements Action1<Object>
{
  final ChroniclePresenter presenter;

  RatingsLoadedAction(ChroniclePresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void call(Object result)
  {
    if ((this.presenter.getView() != null) && (result != null)) {
      this.presenter.getView().showAccounts((Map) result);
    }
  }
}
