/*
 * Observable source that fetches encyclopedia game info and keeps only the WotGameInfo values. The
 * cache is used only when BaseFragment reports it up to date. Each result goes to
 * VehicleRequestsAction, and a failure goes to ErrorResetAction.
 */
package net.galderex.mobile.screens;

import android.content.Context;

import net.galderex.mobile.api.request.VehicleListBuilder;

import wgn.api.wotobject.WotGameInfo;
import rx.Observable;
import rx.Subscriber;

final class EncyclopediaInfoSubscriber implements Observable.OnSubscribe {

  final BaseFragment fragment;
  final Context context;

  EncyclopediaInfoSubscriber(BaseFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public final void call(Object t) {
    // The raw OnSubscribe passes its subscriber as Object, so it is cast back here.
    final Subscriber subscriber = (Subscriber) t;
    VehicleListBuilder.create()
        .cache(BaseFragment.isCacheUpToDate(context))
        .asEncyclopedia()
        .retrieveEncyclopediInfo()
        .getData()
        .ofType(WotGameInfo.class)
        .subscribe(new VehicleRequestsAction(this, subscriber), new ErrorResetAction(this, subscriber));
  }
}
