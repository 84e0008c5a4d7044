package net.galderex.mobile.screens.favorites;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.DaoFactory;
import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.settings.model.AccountRepository;

import timber.log.Timber;

/**
 * Past ladder searches of the signed-in account.
 */
public final class SearchHistory {

    /**
     * Static helper only; there are no instances.
     */
    private SearchHistory() {
    }

    /**
     * Ladder history entries (type {@link HistoryEntry#LADDER}) containing the given text; on a
     * database error the list is empty.
     */
    public static List<HistoryEntry> getEntries(String search) {
        // A fresh list is returned on every call, so callers may change it; on error it stays
        // empty.
        List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        try {
            entries.addAll(DaoFactory.getHistoryEntries(AssistantApp.getContext(),
                    AccountRepository.loadAccount().accountId, HistoryEntry.LADDER, search));
        } catch (SQLException e) {
            // The error is only logged, so callers cannot tell a database error from a search with
            // no matches.
            Timber.e(e);
        }
        return entries;
    }
}
