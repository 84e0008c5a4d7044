/*
 * Supplies Dagger with a NewsNotifier by calling the static AppModule.provideNewsFeedService,
 * which constructs a new one each time.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.screens.news.service.NewsNotifier;

public final class NewsFeedServiceProvider implements Factory<NewsNotifier> {
  private final AppModule module;

  public NewsFeedServiceProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public NewsNotifier get() {
    // The module instance is not read, so each notifier is built the same way whichever AppModule
    // this provider holds.
    NewsNotifier triedNewsNotifier = AppModule.provideNewsFeedService();
    return Preconditions.checkNotNull(triedNewsNotifier, "Cannot return null from a non-@Nullable @Provides method");
  }
}
