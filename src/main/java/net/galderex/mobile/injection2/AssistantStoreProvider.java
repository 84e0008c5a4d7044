/*
 * Supplies Dagger with an Encryptor whose concrete type is KeyStoreEncryptor, building a new one
 * from the injected Context on every get call.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.security.Encryptor;
import net.galderex.mobile.security.KeyStoreEncryptor;

public final class AssistantStoreProvider implements Factory<Encryptor> {
  private final AssistantModule module;
  private final Provider<Context> contextProvider;

  public AssistantStoreProvider(AssistantModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Encryptor get() {
    Context context = contextProvider.get();
    // Every encryptor built here receives the same fixed "Assistant" label, so changing this
    // string changes what KeyStoreEncryptor receives for all callers of this provider.
    Encryptor triedEncryptor = new KeyStoreEncryptor(context, "Assistant");
    return Preconditions.checkNotNull(triedEncryptor, "Cannot return null from a non-@Nullable @Provides method");
  }
}
