package net.galderex.mobile.news.model;

import com.innahema.collections.query.queriables.Queryable;

import io.realm.af;

import java.util.ArrayList;
import java.util.List;

import logging.core.ErrorLogger;

/**
 * Implements the persistent article storage.
 */

public final class ArticleStorage {

    /**
     * The store is written in pubDate order, newest first, within one transaction.
     */
    static void saveArticles(List<Article> articles) {
        try (af realm = af.k()) {
            realm.a(realmtx -> saveArticlesIn(articles, realmtx));
        }
    }

    private static void saveArticlesIn(List<Article> articles, af r) {
        r.a(Queryable.from(articles).sort().map(ArticleStorage::toEntity).toList());
    }

    /**
     * The realm is closed on return, so the entities are converted to plain Articles before
     * leaving the block.
     */
    static ArrayList<Article> loadArticles() {
        // @formatter:off
        try (af realm = af.k()) {
            return new ArrayList<>(
                    Queryable.from(realm.a(ArticleEntity.class).a())
                            .map(ArticleStorage::toArticle).sort().toList()
            );
        } // @formatter:on
    }

    public static void saveCategories(List<Category> categories) {
        try (af realm = af.k()) {
            realm.a(r -> saveCategoriesIn(categories, r));
        }
    }

    private static void saveCategoriesIn(List<Category> categories, af r) {
        r.a(Queryable.from(categories).map(ArticleStorage::toCategoryEntity).toList());
    }

    static void markArticleRead(Article article) {
        try (af realm = af.k()) {
            realm.a(realmtx -> markArticleReadIn(article, realmtx));
        }
    }

    /**
     * Lookup is by link; when no entity matches, nothing changes and nothing is logged.
     */
    private static void markArticleReadIn(Article article, af realmtx) {
        // @formatter:off
        ArticleEntity realmArticle = realmtx.a(ArticleEntity.class)
                .a("link", article.link).b();
        if (realmArticle != null) {
            ErrorLogger.warn("realmArticle is null, link = %s", article.link);
            realmArticle.a(true);
        }
        // @formatter:on
    }

    public static void markAllRead() {
        try (af realm = af.k()) {
            realm.a(realmtx -> markAllReadIn(realmtx));
        }
    }

    private static void markAllReadIn(af realmtx) {
        // @formatter:off
        Queryable.from(realmtx.a(ArticleEntity.class).a())
                .forEachR(ArticleStorage::markEntityRead);
        // @formatter:on
    }

    static void clearAll() {
        try (af realm = af.k()) {
            realm.a(ArticleStorage::deleteAllIn);
        }
    }

    /**
     * Category rows are removed along with articles, so categories exist only through stored
     * articles.
     */
    private static void deleteAllIn(af r) {
        r.a(ArticleEntity.class).a().a();
        r.a(CategoryEntity.class).a().a();
    }

    private static void markEntityRead(ArticleEntity entity) {
        entity.a(true);
    }

    /**
     * Each call creates a new Category, so the enabled state comes from the stored category entity
     * of that article.
     */
    private static Article toArticle(ArticleEntity entity) {
        return new Article(
                entity.d(),
                entity.e(),
                entity.f(),
                entity.a(),
                new Category(
                        entity.g().a(),
                        entity.g().d()
                ),
                entity.h(),
                entity.i()
        );
    }

    private static CategoryEntity toCategoryEntity(Category category) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setName(category.name);
        categoryEntity.a(category.enabled);
        return categoryEntity;
    }

    private static ArticleEntity toEntity(Article article) {
        CategoryEntity categoryEntity = toCategoryEntity(article.getCategory());

        ArticleEntity articleEntity = new ArticleEntity();
        articleEntity.setLink(article.link);
        articleEntity.b(article.title);
        articleEntity.c(article.description);
        articleEntity.a(article.pubDate);
        articleEntity.a(categoryEntity);
        articleEntity.d(article.imageUrl);
        articleEntity.a(article.read);
        return articleEntity;
    }
}
