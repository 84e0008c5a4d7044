/*
 * Supplies Dagger with an ApiParamProvider built around an AccountRepository taken from the
 * injected provider, constructing a new wrapper on every get call.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.injection2.module.api.ApiParamProvider;

public final class ApiClientProvider implements Factory<ApiParamProvider> {
  private final NetworkModule module;
  private final Provider<AccountRepository> modelProvider;

  public ApiClientProvider(NetworkModule module, Provider<AccountRepository> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ApiParamProvider get() {
    // Whether callers share one repository depends only on what modelProvider returns;
    // ModelClientProvider's get builds a new one each time.
    AccountRepository model = modelProvider.get();
    ApiParamProvider triedClient = new ApiParamProvider(model);
    // Java's new never yields null, so this check passes the wrapper through unchanged.
    return Preconditions.checkNotNull(triedClient, "Cannot return null from a non-@Nullable @Provides method");
  }
}
