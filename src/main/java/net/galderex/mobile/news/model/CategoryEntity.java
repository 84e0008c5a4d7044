package net.galderex.mobile.news.model;

import io.realm.av;
import io.realm.ca;
import io.realm.internal.ai;

/**
 * Implements the persistable representation of the category item.
 * The accessors implement the Realm proxy interface.
 */

public class CategoryEntity extends av implements ca {

    /**
     * Stored per article through ArticleEntity; nothing here makes names unique.
     */
    private String name;
    private boolean enabled;

    /**
     * Same proxy preparation as in ArticleEntity when Realm creates this object.
     */
    public CategoryEntity() {
        if (this instanceof ai) {
            ((ai) this).b();
        }
    }

    // name
    @Override
    public String a() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // enabled
    @Override
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    // enabled
    @Override
    public boolean d() {
        return enabled;
    }
}
