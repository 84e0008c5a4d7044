/*
 * Starts one vehicle-list request for each type and nation pair in the received game info, each
 * subscribed on the background scheduler. It merges their maps into one result for the outer
 * subscriber. MapMergeAction fills the shared map, CompletionAction emits it after every request
 * finishes, and ErrorAction forwards a failure, which ends the merge.
 */
package net.galderex.mobile.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.util.ThreadPoolSchedulers;

import rx.functions.Action1;

import wgn.api.wotobject.WotGameInfo;
import rx.Observable;
import rx.Subscriber;

final class VehicleRequestsAction implements Action1<Object> {

  final EncyclopediaInfoSubscriber parent;
  final Subscriber subscriber;

  VehicleRequestsAction(EncyclopediaInfoSubscriber subscriber, Subscriber s) {
    this.parent = subscriber;
    this.subscriber = s;
  }

  @Override
  public final void call(Object t) {
    WotGameInfo data = (WotGameInfo) t;
    Set<String> vehicleTypes = data.getmVehicleTypes().keySet();
    Set<String> vehicleNations = data.getmVehicleNations().keySet();

    final List requests = new ArrayList<>();

    // Every type is paired with every nation; for example, 5 types and 11 nations give 55
    // requests.
    for (String type : vehicleTypes) {
      for (String nation : vehicleNations) {
        requests.add(BaseFragment.loadVehicleList(parent.context, type, nation)
            .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()));
      }
    }

    // The cached time is written, using the server's tanks-updated time, only when the cache was
    // not up to date. This happens before the requests are merged.
    final boolean hasCachedData = BaseFragment.isCacheUpToDate(parent.context);
    if (!hasCachedData) {
      BaseFragment.saveLastCachedTime(parent.context, data.getmTanksUpdatedAt());
    }

    // Shared by every request's emissions; it is emitted only on completion.
    final Map tanks = new HashMap<>();
    Observable.merge(requests)
        .subscribe(new MapMergeAction(this, tanks), new ErrorAction(this),
            new CompletionAction(this, tanks));
  }
}
