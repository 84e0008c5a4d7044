/*
 * Callback that takes a WotGameInfo emission and saves its tanks-updated time as the last server
 * update time for the given context. A value of any other type fails the cast with
 * ClassCastException.
 */
package net.galderex.mobile.screens;

import android.content.Context;

import rx.functions.Action1;

import wgn.api.wotobject.WotGameInfo;

final class TanksUpdatedAction implements Action1<Object> {

  final BaseFragment fragment;
  final Context context;

  TanksUpdatedAction(BaseFragment fragment, Context context) {
    this.fragment = fragment;
    this.context = context;
  }

  @Override
  public final void call(Object t) {
    WotGameInfo data = (WotGameInfo) t;
    BaseFragment.saveLastServerUpdateTime(context, data.getmTanksUpdatedAt());
  }
}
