/*
 * Looks up the history that matches the typed text off the caller's thread. It posts the result to
 * the fragment as a SearchHistoryUpdateRunnable, which reaches the fragment through this thread's
 * field.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;

import net.galderex.mobile.objectmodel.HistoryEntry;

final class SearchHistoryQueryThread extends Thread {

    final BaseSearchFragment fragment;

    private final String newText;

    SearchHistoryQueryThread(BaseSearchFragment fragment, String newText) {
        this.fragment = fragment;
        this.newText = newText;
    }

    @Override
    public void run() {
        List<HistoryEntry> history = fragment.findHistory(newText);
        fragment.postRunnable(new SearchHistoryUpdateRunnable(this, history));
    }
}
