/*
 * Completion callback for the merged vehicle requests: it emits the filled map once to the
 * parent's subscriber and then completes it.
 */
package net.galderex.mobile.screens;

import java.util.Map;

import rx.functions.Action0;

final class CompletionAction implements Action0 {

  final VehicleRequestsAction parent;
  final Map map;

  CompletionAction(VehicleRequestsAction parent, Map map) {
    this.parent = parent;
    this.map = map;
  }

  @Override
  public final void call() {
    parent.subscriber.onNext(map);
    parent.subscriber.onCompleted();
  }
}
