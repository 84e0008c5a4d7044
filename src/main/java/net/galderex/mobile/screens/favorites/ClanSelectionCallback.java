package net.galderex.mobile.screens.favorites;

/**
 * Обработчик выбора клана.
 */
public interface ClanSelectionCallback {

    /**
     * Действие при выборе клана.
     * @param clanId идентификатор выбранного клана.
     */
    void onClanSelected(long clanId);
}
