/*
 * Persists articles and categories in the default Realm and converts between Article/Category and
 * their entity forms. Each operation opens its own Realm instance in try-with-resources and runs a
 * private helper inside executeTransaction, so the writes commit or cancel together and the
 * instance is closed afterwards. Reads convert entities into Article objects before the instance
 * closes. Saves go through copyToRealm, which adds rows, so NewsManager calls clearAll before
 * saveArticles.
 */
package net.galderex.mobile.news.model;

import com.innahema.collections.query.queriables.Queryable;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import logging.core.ErrorLogger;

/**
 * Implements the persistent article storage.
 */

public final class ArticleStorage {

    static void saveArticles(List<Article> articles) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realmtx -> saveArticlesIn(articles, realmtx));
        }
    }

    private static void saveArticlesIn(List<Article> articles, Realm r) {
        // Sorting uses Article.compareTo, so rows are written newest first with undated ones last.
        // Each article becomes a new unmanaged entity that copyToRealm then stores.
        r.copyToRealm(Queryable.from(articles).sort().map(ArticleStorage::toEntity).toList());
    }

    static ArrayList<Article> loadArticles() {
        // @formatter:off
        try (Realm realm = Realm.getDefaultInstance()) {
            // The stored order is not relied on: the mapped list is re-sorted newest first, and
            // the copy into an ArrayList is made before the Realm closes.
            return new ArrayList<>(
                    Queryable.from(realm.where(ArticleEntity.class).findAll())
                            .map(ArticleStorage::toArticle).sort().toList()
            );
        } // @formatter:on
    }

    public static void saveCategories(List<Category> categories) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> saveCategoriesIn(categories, r));
        }
    }

    private static void saveCategoriesIn(List<Category> categories, Realm r) {
        // Writes one new CategoryEntity per list element; nothing here checks for a category
        // already stored under the same name.
        r.copyToRealm(Queryable.from(categories).map(ArticleStorage::toCategoryEntity).toList());
    }

    static void markArticleRead(Article article) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realmtx -> markArticleReadIn(article, realmtx));
        }
    }

    private static void markArticleReadIn(Article article, Realm realmtx) {
        // @formatter:off
        ArticleEntity realmArticle = realmtx.where(ArticleEntity.class)
                .equalTo("link", article.link).findFirst();
        // The lookup matches on the field named link; when no row matches, nothing changes.
        if (realmArticle != null) {
            ErrorLogger.warn("realmArticle is null, link = %s", article.link);
            realmArticle.realmSet$read(true);
        }
        // @formatter:on
    }

    public static void markAllRead() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(realmtx -> markAllReadIn(realmtx));
        }
    }

    private static void markAllReadIn(Realm realmtx) {
        // @formatter:off
        Queryable.from(realmtx.where(ArticleEntity.class).findAll())
                .forEachR(ArticleStorage::markEntityRead);
        // @formatter:on
    }

    static void clearAll() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(ArticleStorage::deleteAllIn);
        }
    }

    private static void deleteAllIn(Realm r) {
        // Both tables are emptied inside the same transaction.
        r.where(ArticleEntity.class).findAll().deleteAllFromRealm();
        r.where(CategoryEntity.class).findAll().deleteAllFromRealm();
    }

    private static void markEntityRead(ArticleEntity entity) {
        entity.realmSet$read(true);
    }

    private static Article toArticle(ArticleEntity entity) {
        // The stored category must be non-null, because its name and enabled flag are read without
        // a check. A fresh Category is built for each article.
        return new Article(
                entity.realmGet$title(),
                entity.realmGet$description(),
                entity.realmGet$pubDate(),
                entity.realmGet$link(),
                new Category(
                        entity.realmGet$category().realmGet$name(),
                        entity.realmGet$category().realmGet$enabled()
                ),
                entity.realmGet$imageUrl(),
                entity.realmGet$read()
        );
    }

    private static CategoryEntity toCategoryEntity(Category category) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setName(category.name);
        categoryEntity.realmSet$enabled(category.enabled);
        return categoryEntity;
    }

    private static ArticleEntity toEntity(Article article) {
        // Each article gets its own CategoryEntity, so articles that share a category name are
        // stored with separate category rows.
        CategoryEntity categoryEntity = toCategoryEntity(article.getCategory());

        ArticleEntity articleEntity = new ArticleEntity();
        articleEntity.setLink(article.link);
        articleEntity.realmSet$title(article.title);
        articleEntity.realmSet$description(article.description);
        articleEntity.realmSet$pubDate(article.pubDate);
        articleEntity.realmSet$category(categoryEntity);
        articleEntity.realmSet$imageUrl(article.imageUrl);
        articleEntity.realmSet$read(article.read);
        return articleEntity;
    }
}
