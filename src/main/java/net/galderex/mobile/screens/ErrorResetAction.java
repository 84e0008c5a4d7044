/*
 * Error callback for the encyclopedia info fetch: it stores 0 as the last cached time for the
 * context, then forwards the error and a completion to the subscriber.
 */
package net.galderex.mobile.screens;

import rx.functions.Action1;
import rx.Subscriber;

final class ErrorResetAction implements Action1<Throwable> {

  final EncyclopediaInfoSubscriber parent;
  final Subscriber subscriber;

  ErrorResetAction(EncyclopediaInfoSubscriber subscriber, Subscriber s) {
    this.parent = subscriber;
    this.subscriber = s;
  }

  @Override
  public final void call(Throwable t) {
    Throwable error = t;
    BaseFragment.saveLastCachedTime(parent.context, 0L);
    subscriber.onError(error);
    subscriber.onCompleted();
  }
}
