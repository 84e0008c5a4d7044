/*
 * Supplies Dagger with an ArticleStorage, constructed with no arguments and no injected
 * dependencies.
 */
package net.galderex.mobile.injection2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.galderex.mobile.news.model.ArticleStorage;

public final class EntityCacheProvider implements Factory<ArticleStorage> {
  private final ModelModule module;

  public EntityCacheProvider(ModelModule module) {
    this.module = module;
  }

  @Override
  public ArticleStorage get() {
    // A new storage object is built on every get call, so two callers do not see each other's
    // stored articles through it.
    ArticleStorage triedArticleStorage = new ArticleStorage();
    return Preconditions.checkNotNull(triedArticleStorage, "Cannot return null from a non-@Nullable @Provides method");
  }
}
