package net.galderex.mobile.screens.favorites;

import java.util.Map;

import wgn.api.wotobject.account.WotAccount;

/**
 * Обработчик загрузки списка аккаунтов.
 */
public interface AccountsLoadCallback extends PlayersLoadCallback {

    /**
     * Вызывается при успешной загрузке статистики.
     *
     * @param statistics мапа вида [ID аккаунта, статистика].
     */
    void onStatisticsLoaded(Map<Long, WotAccount> statistics);

}
