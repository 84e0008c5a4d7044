package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

final class PlayersLoadedAction
  implements Action1<Object>
{
  /**
   * Passes loaded clan members to the chronicle view.
   */
  final ChroniclePresenter presenter;

  PlayersLoadedAction(ChroniclePresenter paramChroniclePresenter)
  {
    this.presenter = paramChroniclePresenter;
  }

  @Override
  public final void call(Object paramObject)
  {
    Map localMap = (Map)paramObject;
    // A null result or a detached view is ignored.
    if ((this.presenter.getView() != null) && (localMap != null)) {
      this.presenter.getView().showClanMembers(localMap);
    }
  }
}
