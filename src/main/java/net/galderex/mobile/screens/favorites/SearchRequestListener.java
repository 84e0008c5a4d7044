/*
 * Handles the API's response to a player search. A non-empty account list goes to AccountsLoader
 * with a new SearchAccountsCallback. An empty result or an error is posted to the fragment as a
 * runnable.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.account.WotAccount;

/**
 * Обработчик ответа от API при поиске игроков.
 */
final class SearchRequestListener implements RequestListener {

    /**
     * Контролле поиска игрока.
     */
    final SearchPlayersFragment fragment;

    /**
     * Конструктор.
     *
     * @param fragment контроллер поиска игрока.
     */
    SearchRequestListener(final SearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final Object response) {
        @SuppressWarnings({"unchecked"})
        List<WotAccount> accounts = (List<WotAccount>) response;
        // A null response and an empty response both lead to the no-matches state.
        if (accounts != null && !accounts.isEmpty()) {
            AccountsLoader.loadAccounts(accounts, new SearchAccountsCallback(fragment));
        } else {
            fragment.postRunnable(new EmptyResultsRunnable(this));
        }
    }

    @Override
    public void onError(final Exception exception) {
        fragment.postRunnable(new SearchErrorRunnable(this, exception));
    }

}
