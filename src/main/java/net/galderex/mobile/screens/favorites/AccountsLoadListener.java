/*
 * Receives the result of an account request. On success it turns the values of the returned map
 * into a list for the callback, then passes the stored clan ids and the same callback to
 * FavoritePlayersLoader.loadAccounts. On error it reports onAccountsFailed. A null callback skips
 * only the notifications.
 */
package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wgn.api.request.RequestListener;

/**
 * Обработчик удачной или неудачной загрузки данных об аккаунтах игроков клана.
 */
final class AccountsLoadListener implements RequestListener {

    final PlayersLoadCallback action;
    final List clanIds;

    AccountsLoadListener(final PlayersLoadCallback action, final List ids) {
        this.action = action;
        clanIds = ids;
    }

    @Override
    public final void onError(final Exception e) {
        if (action != null) {
            action.onAccountsFailed();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(final Object data) {
        final Map accountInfo = (Map) data;
        // Only the map values are kept; the keys are dropped and the list order follows the map's
        // iteration order.
        final List accounts = new ArrayList(accountInfo.values());

        if (action != null) {
            action.onAccountsLoaded(accounts);
        }

        FavoritePlayersLoader.loadAccounts(clanIds, action);
    }
}
