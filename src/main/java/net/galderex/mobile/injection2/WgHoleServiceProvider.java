/*
 * Supplies Dagger with a WgHoleService, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import network.service.dwh.WgHoleService;

public final class WgHoleServiceProvider implements Factory<WgHoleService> {
  private final NetworkModule module;

  public WgHoleServiceProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public WgHoleService get() {
    // A new service is built on every get call, so separate injection sites do not share it.
    WgHoleService triedWgHoleService = new WgHoleService();
    return Preconditions.checkNotNull(triedWgHoleService, "Cannot return null from a non-@Nullable @Provides method");
  }
}
