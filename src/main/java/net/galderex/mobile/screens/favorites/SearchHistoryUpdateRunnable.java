/*
 * Replaces the suggestions adapter's hints with the looked-up history and redraws the list.
 */
package net.galderex.mobile.screens.favorites;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.objectmodel.HistoryEntry;

final class SearchHistoryUpdateRunnable implements Runnable {

    private final SearchHistoryQueryThread thread;

    private final List history;

    SearchHistoryUpdateRunnable(SearchHistoryQueryThread thread, List history) {
        this.thread = thread;
        this.history = history;
    }

    @Override
    public void run() {
        SearchHintAdapter adapter = thread.fragment.suggestionsAdapter;
        // A null result becomes an empty list, so the adapter is not left holding null.
        adapter.hints = history == null ? new ArrayList<HistoryEntry>() : history;
        adapter.notifyDataSetChanged();
    }
}
