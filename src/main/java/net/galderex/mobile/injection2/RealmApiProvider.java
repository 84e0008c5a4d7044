/*
 * Supplies Dagger with a RealmApi, creating a new RealmService on each get call and returning the
 * result of its build method.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import network.service.realm.RealmApi;
import network.service.realm.RealmService;

public final class RealmApiProvider implements Factory<RealmApi> {
  private final NetworkModule module;

  public RealmApiProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RealmApi get() {
    // Only the built API is kept and null-checked; the service object is not stored.
    RealmApi triedApi = new RealmService().build();
    return Preconditions.checkNotNull(triedApi, "Cannot return null from a non-@Nullable @Provides method");
  }
}
