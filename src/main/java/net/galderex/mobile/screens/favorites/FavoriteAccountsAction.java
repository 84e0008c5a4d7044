package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.Map;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

/**
 * Receives a map of accounts keyed by id and shows its values, either replacing the list or
 * appending to it.
 */
final class FavoriteAccountsAction implements Action1<Object> {

    final NewSearchPlayersFragment fragment;
    final boolean showResults;

    FavoriteAccountsAction(NewSearchPlayersFragment fragment, boolean showResults) {
        this.fragment = fragment;
        this.showResults = showResults;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void call(final Object data) {
        final Map accountsById = (Map) data;
        // Only the map values are kept, in the map's iteration order; the keys are dropped.
        fragment.accounts = new ArrayList<>(accountsById.values());
        // When showResults is true the list is replaced, otherwise the accounts are appended to
        // what is already shown.
        if (showResults) {
            fragment.adapter.setAccounts(fragment.accounts);
        } else {
            fragment.adapter.appendAccounts(fragment.accounts);
        }
        // update search results, because new items arrived
        fragment.adapter.notifyDataSetChanged();
        // clean possible messages
        fragment.loadingLayout.showContent();

        // After a replace, the current query is searched or filtered again so the new list matches
        // what the user typed.
        if (showResults) {
            // perform the search for the last search string
            if (fragment.searchView.getQuery().length() >= 3) {
                fragment.searchPlayers(fragment.searchView.getQuery().toString());
            } else {
                // it's too short text, clean displayed segment
                fragment.adapter.appendAccounts(null);
            }
            // apply filter to currently displayed items
            final boolean foundResults = fragment.adapter.filter(fragment.searchView.getQuery().toString());
            if (foundResults) {
                // have something to show. clean possible messages
                fragment.loadingLayout.showContent();
            } else {
                if (fragment.searchView.getQuery().length() < 3) {
                    // query too short, show the hint
                    fragment.loadingLayout.showStateWithButton(R.drawable.ic_info, R.string.search_player_message, null, null, null);
                }
            }
        }
    }
}
