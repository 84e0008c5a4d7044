package net.galderex.mobile.screens;

import android.content.Context;

import net.galderex.mobile.api.request.VehicleListBuilder;

import wgn.api.wotobject.WotGameInfo;

/**
 * Loads encyclopedia info, then requests vehicles for every type and nation pair and emits them as
 * one merged map.
 */
final class EncyclopediaInfoSubscriber implements rx.n {

  final BaseFragment fragment;
  final Context context;

  EncyclopediaInfoSubscriber(BaseFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public final void call(Object t) {
    final rx.y subscriber = (rx.y) t;
    VehicleListBuilder.newRequest()
        .cache(BaseFragment.access$4300(context))
        .asEncyclopedia()
        .retrieveEncyclopediInfo()
        .getData()
        .a(WotGameInfo.class)
        .a(new VehicleRequestsAction(this, subscriber), new ErrorResetAction(this, subscriber));
  }
}
