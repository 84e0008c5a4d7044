/*
 * Supplies Dagger with a WgniService built from a new PowChallengeResolver and an ApiParamProvider
 * taken from the injected provider, constructing fresh objects on every get call.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.injection2.module.api.ApiParamProvider;
import network.service.wgni.WgniService;
import network.service.wgni.pow.PowChallengeResolver;

public final class WgniServiceProvider implements Factory<WgniService> {
  private final NetworkModule module;
  private final Provider<ApiParamProvider> clientProvider;

  public WgniServiceProvider(NetworkModule module, Provider<ApiParamProvider> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public WgniService get() {
    // The client comes from the same kind of provider PublicApiProvider uses; both get one
    // ApiParamProvider only if that provider returns a shared instance.
    ApiParamProvider client = clientProvider.get();
    // Each service gets its own PowChallengeResolver, so resolver state is never shared between
    // services built here.
    WgniService triedWgniService = new WgniService(new PowChallengeResolver(), client);
    return Preconditions.checkNotNull(triedWgniService, "Cannot return null from a non-@Nullable @Provides method");
  }
}
