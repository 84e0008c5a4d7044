/*
 * onNext callback for the merged vehicle requests: it adds each emitted map into the shared result
 * map while holding the fragment's lock. Keys that are already present are overwritten.
 */
package net.galderex.mobile.screens;

import java.util.Map;

import rx.functions.Action1;

final class MapMergeAction implements Action1<Object> {

  final VehicleRequestsAction parent;
  final Map map;

  MapMergeAction(VehicleRequestsAction parent, Map map) {
    this.parent = parent;
    this.map = map;
  }

  @Override
  public final void call(Object t) {
    synchronized (parent.parent.fragment) {
      Map vehicles = (Map) t;
      map.putAll(vehicles);
      return;
    }
  }
}
