package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.PlayerRequestManager;

import wgn.api.wotobject.account.WotAccount;

/**
 * Загружает статистику и данные кланов для списка аккаунтов.
 */
public final class AccountsLoader extends FavoritePlayersLoader {

    /**
     * Возвращает список ID аккаунтов.
     *
     * @param accountList список аккаунтов.
     */
    private static List<Long> getAccountIds(final List<WotAccount> accountList) {
        // Keeps the order of the input list, and duplicates if the list has them.
        List<Long> accountIds = new ArrayList<>();
        for (WotAccount account : accountList) {
            accountIds.add(account.getAccountId());
        }
        return accountIds;
    }

    /**
     * Загружает дополнительную информацию об аккаунтах.
     *
     * @param accounts список аккаунтов.
     * @param callback обработчик загрузки.
     */
    public static void loadAccounts(final List<WotAccount> accounts, final AccountsLoadCallback callback) {
        // Сначала оповестить о загрузке списка.
        callback.onAccountsLoaded(accounts);

        // Загрузить статистику.
        PlayerRequestManager.getInstance().requestAccount(AssistantApp.getContext(), getAccountIds(accounts),
                new StatisticsRequestListener(callback));

        // Загрузить список кланов.
        loadAccounts(getAccountIds(accounts), callback);
    }

}
