package net.galderex.mobile.screens.favorites;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.DaoFactory;
import net.galderex.mobile.objectmodel.HistoryEntry;
import timber.log.Timber;

/**
 * Поддержание списка предыдущих запросов.
 */
public final class HistoryStore {

    /**
     * Создание или обновление строки.
     * @param context Android контекст.
     * @param entry уже имеющаяся или новая строка.
     * @return false при ошибке, иначе true.
     */
    public static boolean saveEntry(final Context context, final HistoryEntry entry) {
        try {
            if (entry != null) {
                final Dao<HistoryEntry, Long> dao = DaoFactory.getHistoryEntryDao(context);
                final QueryBuilder<HistoryEntry, Long> builder = dao.queryBuilder();
                // Only entries with the same owner are loaded for the duplicate check.
                builder.where().eq("OWNER_ID", entry.getOwnerId());
                final List<HistoryEntry> entryList = dao.query(builder.prepare());

                boolean alreadyExists = false;
                for (HistoryEntry entry2 : entryList) {
                    // Existing entries are found with HistoryEntry.equals. Only the first match is
                    // updated; otherwise a new row is created.
                    if (entry2.equals(entry)) {
                        // The new entry takes the stored row's data before it is written, so
                        // update targets the existing row.
                        entry.update(entry2);
                        dao.update(entry);
                        alreadyExists = true;
                        break;
                    }
                }

                if (!alreadyExists) {
                    dao.create(entry);
                }
            }
            // A null entry does nothing and still returns true.
            return true;
        } catch (Exception e) {
            // Any exception is logged and reported as false.
            Timber.e(e);
            return false;
        }
    }

    /**
     * Загрузка прошлых поисковых запросов пользователя.
     * @param search подстрока имени, которое ищет пользователь.
     * @param ownerId идентификатор владельца запроса.
     * @return список строк истории поиска, найденные по подстроке.
     */
    public static List<HistoryEntry> loadSearchHistory(final String search, final long ownerId) {
        final List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        try {
            // Type 0 selects search history.
            entries.addAll(DaoFactory.getHistoryEntries(AssistantApp.getContext(), ownerId, 0, search));
        } catch (SQLException e) {
            // On a database error, an empty list is returned.
            Timber.e(e);
        }
        return entries;
    }

    /**
     * Загрузка записей истории второго типа.
     * @param search подстрока имени, которое ищет пользователь.
     * @param ownerId идентификатор владельца запроса.
     * @return список строк истории поиска, найденные по подстроке.
     */
    public static List<HistoryEntry> loadFavoriteHistory(final String search, final long ownerId) {
        final List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        try {
            // Type 1 selects the second history type.
            entries.addAll(DaoFactory.getHistoryEntries(AssistantApp.getContext(), ownerId, 1, search));
        } catch (SQLException e) {
            Timber.e(e);
        }
        return entries;
    }

    /**
     * Ladder search history of the owner matching the search text; an empty list on a database
     * error.
     */
    public static List<HistoryEntry> loadLadderHistory(final String search, final long ownerId) {
        final List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        try {
            entries.addAll(DaoFactory.getHistoryEntries(AssistantApp.getContext(), ownerId, HistoryEntry.LADDER, search));
        } catch (SQLException e) {
            Timber.e(e);
        }
        return entries;
    }

    /**
     * Удаление всех строк истории.
     * @param context Android контекст.
     * @return false при ошибке, иначе true.
     */
    public static boolean clearHistory(final Context context) {
        try {
            // Deletes every row of the history table, of all owners and types.
            DaoFactory.getHistoryEntryDao(context).deleteBuilder().delete();
            return true;
        } catch (SQLException e) {
            Timber.e(e);
        }
        return false;
    }
}
