package net.galderex.mobile.screens;

import net.galderex.mobile.api.request.VehicleListBuilder;

import rx.functions.Func1;

/**
 * Mapping function that passes each value to VehicleListBuilder.filterNewVehicles and returns its
 * result.
 */
final class ResponseErrorFunc implements Func1<Object, Object> {

  @Override
  public final Object call(Object t) {
    return VehicleListBuilder.filterNewVehicles(t);
  }
}
