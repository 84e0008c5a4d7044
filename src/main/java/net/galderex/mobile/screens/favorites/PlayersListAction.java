package net.galderex.mobile.screens.favorites;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.account.WotAccount;

/**
 * Appends found accounts and then requests further data for them; a null or empty list shows the
 * empty state.
 */
final class PlayersListAction implements Action1<Object> {

    final NewSearchPlayersFragment fragment;

    PlayersListAction(NewSearchPlayersFragment fragment) {    
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(final Object data) {
        final List<WotAccount> accounts = (List<WotAccount>) data;
                    // Null and empty are handled the same way, and the adapter is left untouched.
                    if ((accounts == null) || (accounts.isEmpty())) {
                        // so we have empty response
                        NewSearchPlayersFragment.showNoMatches(fragment);
                    } else {
                        // so we have some results to show
                        // add them to the adapter
                        fragment.adapter.appendAccounts(accounts);
                        fragment.adapter.notifyDataSetChanged();
                        // request more data for the found accounts
                        fragment.loadAccounts(NewSearchPlayersFragment.toAccountIds(accounts), false);
                    }
    }
}
