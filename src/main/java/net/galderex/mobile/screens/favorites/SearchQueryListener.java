/*
 * Drives player search from the search view. On each text change it removes spaces, starts a
 * fragment search once at least three characters remain, and filters the rows already shown. It
 * then shows the content, or a hint when the query is short and nothing matches. Submitting a
 * query saves it to search history under the presenter's current account.
 */
package net.galderex.mobile.screens.favorites;

import android.app.Activity;
import android.support.v7.widget.SearchView;

import net.galderex.mobile.objectmodel.HistoryEntry;

import ru.fennevex.mobile.R;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final NewSearchPlayersFragment fragment;

    SearchQueryListener(
            final NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(final String text) {
        // Removes every space, not only those at the ends: "ab c" becomes "abc", length 3, which
        // triggers a search.
        final String trimmedQuery = text.replace(" ", "");
        final int length = trimmedQuery.length();
        if (length >= 3) {
            // search again and update adapter
            fragment.searchPlayers(trimmedQuery);
        } else {
            // it's too short text, clean displayed segment
            fragment.adapter.appendAccounts(null);
        }
        // apply filter to currently displayed items
        final boolean foundResults = fragment.adapter.filter(trimmedQuery);
        if (foundResults) {
            // have something to show. clean possible messages
            fragment.loadingLayout.showContent();
        } else {
            if (length < 3) {
                // query too short, show the hint
                fragment.loadingLayout.showStateWithButton(R.drawable.ic_info, R.string.search_player_message, null, null, null);
            }
        }
        // True marks the text change as handled by this listener.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        final Activity activity = fragment.getActivity();
        HistoryStore.saveEntry(activity, new HistoryEntry(query, 0, fragment.getPresenter().getAccount().accountId));
        return false;
    }
}
