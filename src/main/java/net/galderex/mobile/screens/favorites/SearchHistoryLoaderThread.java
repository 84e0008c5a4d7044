/*
 * Background thread that saves the entry to history when asked to, then reports the query to the
 * fragment as submitted.
 */
package net.galderex.mobile.screens.favorites;

import net.galderex.mobile.AssistantApp;

final class SearchHistoryLoaderThread extends Thread {

    private final BaseSearchFragment fragment;

    private final boolean shouldSaveToHistory;

    private final String entry;

    SearchHistoryLoaderThread(BaseSearchFragment fragment, boolean shouldSaveToHistory, String entry) {
        this.fragment = fragment;
        this.shouldSaveToHistory = shouldSaveToHistory;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (shouldSaveToHistory) {
            // The save finishes before onQuerySubmitted is called. Both steps run on this thread.
            HistoryStore.saveEntry(AssistantApp.getContext(), fragment.getHistoryEntry(entry));
        }
        fragment.onQuerySubmitted(entry);
    }
}
