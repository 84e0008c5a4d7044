/*
 * Mapping function that passes each response to VehicleListBuilder.filterVehicles and returns its
 * result.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.api.request.VehicleListBuilder;

import rx.functions.Func1;

public final class ResponseDataFunc implements Func1<Object, Object> {

  @Override
  public final Object call(Object response) {
    return VehicleListBuilder.filterVehicles(response);
  }
}
