/*
 * Supplies Dagger with a ConnectionStateHolder: each get call takes a Context from the injected
 * provider and passes it to the static AppModule.provideAccountManager, which constructs a new
 * holder around that Context.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.util.ConnectionStateHolder;

public final class AccountManagerProvider implements Factory<ConnectionStateHolder> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AccountManagerProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectionStateHolder get() {
    // The Context is fetched again on every call, so each new holder wraps whatever the context
    // provider returns at that moment.
    ConnectionStateHolder triedConnectionStateHolder = AppModule.provideAccountManager(contextProvider.get());
    // Dagger's checkNotNull throws a NullPointerException with this message if the value is null;
    // otherwise it returns the value unchanged.
    return Preconditions.checkNotNull(triedConnectionStateHolder, "Cannot return null from a non-@Nullable @Provides method");
  }
}
