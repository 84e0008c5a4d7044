/*
 * Supplies Dagger with a LogoutManager by calling the static AppModule.provideInAppAuth, which
 * constructs a new one each time.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.screens.nativelogin.inapp.LogoutManager;

public final class InAppAuthProvider implements Factory<LogoutManager> {
  private final AppModule module;

  public InAppAuthProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public LogoutManager get() {
    // The module instance is not read here, so the result does not depend on the Application that
    // AppModule holds.
    LogoutManager triedLogoutManager = AppModule.provideInAppAuth();
    return Preconditions.checkNotNull(triedLogoutManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
