package net.galderex.mobile.screens.favorites;

import java.util.HashMap;
import java.util.Map;

/**
 * Хранилище сохраненных записей по строковому ключу.
 *
 */
public final class FavoritesCache {

    /**
     * Статический экземпляр.
     */
    private static FavoritesCache instance;

    /**
     * Мапа с сохраненными объектами.
     */
    Map<String, SearchHintCacheEntry> entries = new HashMap<>();

    /**
     * Возвращает экземпляр.
     */
    public static FavoritesCache getInstance() {
        // Lazy creation without locking: calls from several threads at once could create more than
        // one instance.
        if (instance == null) {
            instance = new FavoritesCache();
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to get the shared instance.
     */
    private FavoritesCache() {
    }

    public SearchHintCacheEntry getEntry(String key) {
        // Returns null for a key that was never stored.
        return entries.get(key);
    }

}
