/*
 * Hands the loaded member map to the chronicle view, unless the view is detached or the result is
 * null.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

final class PlayersLoadedAction
  implements Action1<Object>
{
  final ChroniclePresenter presenter;

  PlayersLoadedAction(ChroniclePresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void call(Object result)
  {
    Map members = (Map)result;
    if ((this.presenter.getView() != null) && (members != null)) {
      this.presenter.getView().showClanMembers(members);
    }
  }
}
