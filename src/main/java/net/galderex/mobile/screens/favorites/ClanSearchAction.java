package net.galderex.mobile.screens.favorites;

import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.api.request.ClanRequestManager;

import rx.functions.Action1;

/**
 * Действие при успешной загрузке данных о кланах, удовлетворяющих запросу.
 */
final class ClanSearchAction implements Action1<Object> {

    /**
     * Родительская вкладка.
     */
    final SearchClansFragment fragment;

    /**
     * Запрос пользователя.
     */
    final String query;

    /**
     * Конструктор.
     * Запоминает значения аргументов.
     * @param baseSearchClansFragment родительская вкладка.
     * @param searchQuery запрос пользователя.
     */
    ClanSearchAction(final SearchClansFragment baseSearchClansFragment, final String searchQuery) {
        this.fragment = baseSearchClansFragment;
        this.query = searchQuery;
    }

    @Override
    public final void call(final Object clansList) {
        // The emitted value must be a List, or the cast fails.
        final List clans = (List) clansList;
        // The results are displayed through the fragment's postRunnable, while the clan info
        // request below starts right away.
        fragment.postRunnable(new ClanSearchResultRunnable(this, clans));

        // The request uses the cluster of the current account, the clan ids pulled from the
        // results, and idFields.
        ClanRequestManager.getInstance().requestClanInfo(AssistantApp.getContext(),
            fragment.getPresenter().getAccount().chatState.accessToken,
            SearchClansFragment.toClanIds(clans), SearchClansFragment.idFields,
                new ClanSearchRequestListener(ClanSearchAction.this));
    }
}
