/*
 * Holds one feed item in memory as public fields, plus a package-visible category that NewsManager
 * overwrites when merging. Identity rests on the link alone, which lets list lookups match a
 * freshly parsed item to its stored twin. Ordering by publication date drives the sorts done in
 * ArticleStorage.
 */
package net.galderex.mobile.news.model;

import java.util.Date;

/**
 * Represents a news feed item.
 */

public class Article implements Comparable {

    public String title;
    public String description;
    public Date pubDate;
    public String link;
    public String imageUrl;
    public boolean read;

    @SuppressWarnings({"WeakerAccess"})
    Category category;

    public Article(String title, String description, Date pubDate, String link, Category category, String imageUrl, boolean read) {
        this.title = title;
        this.description = description;
        this.pubDate = pubDate;
        this.link = link;
        this.category = category;
        this.imageUrl = imageUrl;
        this.read = read;
    }

    /**
     * Field-by-field copy. The Date and Category references are shared with the source rather than
     * cloned, because the constructor only stores them.
     */
    public static Article copy(Article article) {
        return new Article(
                article.title,
                article.description,
                article.pubDate,
                article.link,
                article.getCategory(),
                article.imageUrl,
                article.read
        );
    }

    /**
     * Same as copy but with a null date, so under compareTo the result sorts after every dated
     * article.
     */
    public static Article copyWithoutDate(Article article) {
        return new Article(
                article.title,
                article.description,
                null,
                article.link,
                article.getCategory(),
                article.imageUrl,
                article.read
        );
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Article article = (Article) o;

        // Only the link decides equality, so items that differ in title or read state are still
        // equal. The link must be non-null or this call throws.
        return link.equals(article.link);
    }

    @Override
    public int hashCode() {
        return link.hashCode();
    }

    /**
     * Orders newest first. Undated articles sort after dated ones and compare as equal to each
     * other.
     */
    @Override
    public int compareTo(Object o) {
        Article article = (Article) o;

        if ((pubDate != null) && (article.pubDate != null)) {
            // Negating reverses the Date order: this at 2000 ms against other at 1000 ms compares
            // as 1 and is returned as -1, so the later item comes first.
            return -1 * pubDate.compareTo(article.pubDate);
        } else if ((pubDate == null) && (article.pubDate == null)) {
            return 0;
        } else {
            // Reached only when exactly one date is null; for example, an undated this against a
            // dated other returns 1.
            return (pubDate == null) ? 1 : -1;
        }
    }

    @Override
    public String toString() {
        return "Article{" +
                "title='" + title + '\'' +
                ", category=" + category +
                ", isRead=" + read +
                '}';
    }
}
