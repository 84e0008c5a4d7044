/*
 * Supplies Dagger with a NewsService, constructed with no arguments and no injected dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import network.service.rss.NewsService;

public final class NewsServiceProvider implements Factory<NewsService> {
  private final NetworkModule module;

  public NewsServiceProvider(NetworkModule module) {
    this.module = module;
  }

  @Override
  public NewsService get() {
    // A new service is built on every get call, so separate injection sites do not share it.
    NewsService triedNewsService = new NewsService();
    return Preconditions.checkNotNull(triedNewsService, "Cannot return null from a non-@Nullable @Provides method");
  }
}
