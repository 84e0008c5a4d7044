package net.galderex.mobile.news.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Implements the persistable representation of the category item.
 * The accessors implement the Realm proxy interface.
 */

public class CategoryEntity extends RealmObject {

    /**
     * Stored per article through ArticleEntity; nothing here makes names unique.
     */
    private String name;
    private boolean enabled;

    /**
     * Same proxy preparation as in ArticleEntity when Realm creates this object.
     */
    public CategoryEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // name
    public String realmGet$name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // enabled
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    // enabled
    public boolean realmGet$enabled() {
        return enabled;
    }
}
