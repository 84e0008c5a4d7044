package net.galderex.mobile.screens.favorites;

/**
 * Обработчик изменения списка избранных игроков.
 */
public interface FavoritesChangeListener {

    /**
     * Вызывается, когда список избранных игроков изменился.
     */
    void onFavoritesChanged();
}
