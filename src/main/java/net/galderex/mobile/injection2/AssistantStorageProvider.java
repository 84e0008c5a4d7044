/*
 * Supplies Dagger with a BiometricAuth. Each get call takes a Context from the injected provider
 * and passes it to the static provideAssistantStorage, which delegates to AssistantModule and
 * null-checks the result.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import net.galderex.mobile.security.BiometricAuth;

public final class AssistantStorageProvider implements Factory<BiometricAuth> {
  private final Provider<Context> contextProvider;

  public AssistantStorageProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BiometricAuth get() {
    return provideAssistantStorage(contextProvider.get());
  }

  /**
   * Because it is static, code that already has a Context can call it without a provider instance;
   * it throws a NullPointerException if AssistantModule returns null.
   */
  public static BiometricAuth provideAssistantStorage(Context context) {
    BiometricAuth triedBiometricAuth = AssistantModule.provideAssistantStorage(context);
    return Preconditions.checkNotNull(triedBiometricAuth, "Cannot return null from a non-@Nullable @Provides method");
  }
}
