/*
 * Passes a successful statistics response, a map from account ID to account, to the given
 * AccountsLoadCallback. Errors are dropped without any notice.
 */
package net.galderex.mobile.screens.favorites;

import java.util.Map;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.account.WotAccount;

final class StatisticsRequestListener implements RequestListener {

    private final AccountsLoadCallback callback;

    StatisticsRequestListener(AccountsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        @SuppressWarnings({"unchecked"})
        Map<Long, WotAccount> statistics = (Map<Long, WotAccount>) result;
        // With a null callback, the result is discarded.
        if (callback != null) {
            callback.onStatisticsLoaded(statistics);
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
