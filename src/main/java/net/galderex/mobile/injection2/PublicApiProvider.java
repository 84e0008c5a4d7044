/*
 * Supplies Dagger with a PublicApi. Each get call takes an ApiParamProvider from the injected
 * provider and passes it to the build method of a new PublicService.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.injection2.module.api.ApiParamProvider;
import network.service.papi.PublicApi;
import network.service.papi.PublicService;

public final class PublicApiProvider implements Factory<PublicApi> {
  private final NetworkModule module;
  private final Provider<ApiParamProvider> clientProvider;

  public PublicApiProvider(NetworkModule module, Provider<ApiParamProvider> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public PublicApi get() {
    // The client is fetched before the service is built, so the API receives whatever client the
    // provider returns on this call; ApiClientProvider builds a new one each time.
    ApiParamProvider client = clientProvider.get();
    // Only the built API is kept; the PublicService object is not stored.
    PublicApi triedApi = new PublicService().build(client);
    return Preconditions.checkNotNull(triedApi, "Cannot return null from a non-@Nullable @Provides method");
  }
}
