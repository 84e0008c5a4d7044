/*
 * Supplies Dagger with the Gson instance configured by AppModule.provideGson, which uses
 * underscore-separated lower-case JSON keys.
 */
package net.galderex.mobile.injection2;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProvider implements Factory<Gson> {
  private final AppModule module;

  public GsonProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // A new Gson is built on every call, each with the same field naming policy.
    Gson triedGson = AppModule.provideGson();
    return Preconditions.checkNotNull(triedGson, "Cannot return null from a non-@Nullable @Provides method");
  }
}
