/*
 * Persistable mirror of Article for Realm, with the category held as a CategoryEntity reference
 * rather than a Category value. ArticleStorage fills a fresh instance through setLink and the
 * realmSet$ methods before copying it into a transaction. It reads stored rows back through the
 * realmGet$ methods. ArticleStorage's query also names the link field as a string, so renaming
 * that field breaks lookups.
 */
package net.galderex.mobile.news.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Implements the persistable representation of the article item.
 * The accessors implement the Realm proxy interface.
 */

public class ArticleEntity extends RealmObject {

    private String imageUrl;
    private Date pubDate;
    private String description;
    private String title;

    private String link;

    private CategoryEntity category;
    private boolean read;

    /**
     * When Realm instantiates a generated proxy subclass, its object context is injected here; a
     * plainly constructed instance stays unmanaged.
     */
    public ArticleEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // link
    public String realmGet$link() {
        return link;
    }

    /**
     * Link is the only field with a setter outside the realmSet$ naming; ArticleStorage.toEntity
     * writes it together with the other fields.
     */
    public void setLink(String link) {
        this.link = link;
    }

    // pubDate
    public void realmSet$pubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    // category
    public void realmSet$category(CategoryEntity category) {
        this.category = category;
    }

    // read
    public void realmSet$read(boolean read) {
        this.read = read;
    }

    // title
    public void realmSet$title(String title) {
        this.title = title;
    }

    // description
    public void realmSet$description(String description) {
        this.description = description;
    }

    // title
    public String realmGet$title() {
        return title;
    }

    // imageUrl
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // description
    public String realmGet$description() {
        return description;
    }

    // pubDate
    public Date realmGet$pubDate() {
        return pubDate;
    }

    // category
    public CategoryEntity realmGet$category() {
        return category;
    }

    // imageUrl
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    // read
    public boolean realmGet$read() {
        return read;
    }

}
