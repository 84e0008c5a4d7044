/*
 * Hands Dagger the application-level Context, read from the Application held by the injected
 * AppModule.
 */
package net.galderex.mobile.injection2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextProvider implements Factory<Context> {
  private final AppModule module;

  public AppContextProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // This reads the package-private application field directly, so a null Application passed to
    // AppModule throws a NullPointerException here.
    Context triedApplicationContext = module.application.getApplicationContext();
    return Preconditions.checkNotNull(triedApplicationContext, "Cannot return null from a non-@Nullable @Provides method");
  }
}
