/*
 * Error callback for the merged vehicle requests: it forwards the failure to the parent's
 * subscriber and then also calls onCompleted on it.
 */
package net.galderex.mobile.screens;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {

  final VehicleRequestsAction parent;

  ErrorAction(VehicleRequestsAction parent) {
    this.parent = parent;
  }

  @Override
  public final void call(Throwable t) {
    Throwable error = t;
    parent.subscriber.onError(error);
    parent.subscriber.onCompleted();
  }
}
