package net.galderex.mobile.news.model;

import io.realm.av;
import io.realm.bx;
import io.realm.internal.ai;

import java.util.Date;

/**
 * Implements the persistable representation of the article item.
 * The accessors implement the Realm proxy interface.
 */

public class ArticleEntity extends av implements bx {

    /**
     * Field names are read by the Realm proxy; renaming them changes the stored schema.
     */
    private String imageUrl;
    private Date pubDate;
    private String description;
    private String title;

    /**
     * link is the key used by markArticleReadIn and by Article equality.
     */
    private String link;

    private CategoryEntity category;
    private boolean read;

    /**
     * When Realm instantiates this as its generated proxy, the proxy is prepared here before any
     * accessor runs.
     */
    public ArticleEntity() {
        if (this instanceof ai) {
            ((ai) this).b();
        }
    }

    // link
    @Override
    public String a() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // pubDate
    @Override
    public void a(Date pubDate) {
        this.pubDate = pubDate;
    }

    // category
    @Override
    public void a(CategoryEntity category) {
        this.category = category;
    }

    // read
    @Override
    public void a(boolean read) {
        this.read = read;
    }

    // title
    @Override
    public void b(String title) {
        this.title = title;
    }

    // description
    @Override
    public void c(String description) {
        this.description = description;
    }

    // title
    @Override
    public String d() {
        return title;
    }

    // imageUrl
    @Override
    public void d(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // description
    @Override
    public String e() {
        return description;
    }

    // pubDate
    @Override
    public Date f() {
        return pubDate;
    }

    // category
    @Override
    public CategoryEntity g() {
        return category;
    }

    // imageUrl
    @Override
    public String h() {
        return imageUrl;
    }

    // read
    @Override
    public boolean i() {
        return read;
    }

}
