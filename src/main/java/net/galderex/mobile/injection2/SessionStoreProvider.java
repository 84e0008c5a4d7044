/*
 * Supplies Dagger with a NewsManager by calling the static AppModule.provideSessionStore, which
 * constructs a new one each time.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.news.model.NewsManager;

public final class SessionStoreProvider implements Factory<NewsManager> {
  private final AppModule module;

  public SessionStoreProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public NewsManager get() {
    // The Application held by the module is not passed to the new NewsManager.
    NewsManager triedNewsManager = AppModule.provideSessionStore();
    return Preconditions.checkNotNull(triedNewsManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}
