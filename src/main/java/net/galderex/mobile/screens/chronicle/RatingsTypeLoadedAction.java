/*
 * Forwards a loaded ratings map to the view together with the ratings type and clan id captured
 * when the request was made. clanId is a Long and may be null. The call is skipped if the view is
 * detached or the result is null.
 */
package net.galderex.mobile.screens.chronicle;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.RatingsType;

final class RatingsTypeLoadedAction
  implements Action1<Object>
{
  final ChroniclePresenter presenter;
  final RatingsType ratingsType;
  final Long clanId;

  RatingsTypeLoadedAction(ChroniclePresenter presenter, RatingsType ratingsType, Long clanId)
  {
    this.presenter = presenter;
    this.ratingsType = ratingsType;
    this.clanId = clanId;
  }

  @Override
  public final void call(Object result) {
    if ((this.presenter.getView() != null) && (result != null)) {
      this.presenter.getView().showRatings((Map) result, this.ratingsType, this.clanId);
    }
  }
}
