/*
 * Called with an account ID and nickname when a player is chosen.
 */
package net.galderex.mobile.screens.favorites;

/**
 * Обработчик выбора игрока.
 */
public interface PlayerSelectionListener {

    void onPlayerClick(long accountId, String nickname);

}
