/*
 * Value type for an article's category: a name plus an enabled flag that controls whether its
 * articles are shown.
 */
package net.galderex.mobile.news.model;

/**
 * Represents the article category.
 */
public final class Category {

    public String name;
    public boolean enabled;

    public Category(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Category category = (Category) o;

        // Equality and hash use only the name, so distinct() in NewsManager.getCategories merges
        // same-named categories whatever their enabled flag. The name must be non-null.
        return name.equals(category.name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", isEnabled=" + enabled +
                '}';
    }
}
