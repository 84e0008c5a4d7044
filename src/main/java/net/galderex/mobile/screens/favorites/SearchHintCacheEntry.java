package net.galderex.mobile.screens.favorites;

import java.util.List;

/**
 * Сохраненная запись кеша.
 */
public final class SearchHintCacheEntry {

    /**
     * Ключ сохранения, строковое значение.
     */
    String title;

    /**
     * Позиция загрузки
     */
    int offset;

    /**
     * Лимит загрузки.
     */
    int limit;

    /**
     * Список загруженных значений.
     */
    List<? extends Object> items;
}
