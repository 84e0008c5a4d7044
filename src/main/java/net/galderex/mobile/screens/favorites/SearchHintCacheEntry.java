package net.galderex.mobile.screens.favorites;

import java.util.List;

/**
 * Сохраненная запись кеша.
 */
public final class SearchHintCacheEntry {

    /**
     * Ключ сохранения, строковое значение.
     */
    public String title;

    /**
     * Позиция загрузки
     */
    public int offset;

    /**
     * Лимит загрузки.
     */
    public int limit;

    /**
     * Список загруженных значений.
     */
    public List<? extends Object> items;
}
