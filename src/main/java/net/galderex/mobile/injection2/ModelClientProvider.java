/*
 * Supplies Dagger with an AccountRepository, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.settings.model.AccountRepository;

public final class ModelClientProvider implements Factory<AccountRepository> {
  private final ModelModule module;

  public ModelClientProvider(ModelModule module) {
    this.module = module;
  }

  @Override
  public AccountRepository get() {
    // A new repository is built per call; ApiClientProvider and ChatViewModelProvider each take
    // one through their own providers, so they share it only if the component reuses it.
    AccountRepository triedAccountRepository = new AccountRepository();
    return Preconditions.checkNotNull(triedAccountRepository, "Cannot return null from a non-@Nullable @Provides method");
  }
}
