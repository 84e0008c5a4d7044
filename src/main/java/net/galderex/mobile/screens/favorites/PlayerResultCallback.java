/*
 * Receives the result intent once a player has been chosen.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Intent;

/**
 * Обработчик выбора игрока.
 */
public interface PlayerResultCallback {

    void onResult(Intent result);

}
