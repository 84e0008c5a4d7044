package net.galderex.mobile.screens;

import rx.functions.Action1;

final class ErrorResetAction implements Action1<Throwable> {

  final EncyclopediaInfoSubscriber parent;
  final rx.y subscriber;

  ErrorResetAction(EncyclopediaInfoSubscriber subscriber, rx.y s) {
    this.parent = subscriber;
    this.subscriber = s;
  }

  @Override
  public final void call(Throwable t) {
    Throwable error = t;
    // Resets the stored update time to 0 when the info request fails.
    BaseFragment.access$4600(parent.context, 0L);
    subscriber.onError(error);
    subscriber.onCompleted();
  }
}
