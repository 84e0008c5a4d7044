/*
 * Stores users under String ids and splits them by friendshipStatus: rows with a nonzero status
 * are friends and rows with zero are non-friends. The two queries therefore never return the same
 * row. A query failure is logged and becomes an empty list.
 */
package net.galderex.mobile.chat.db.dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import logging.core.ErrorLogger;
import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTAUser;

public final class UserDao extends BaseDao<WTAUser, String> {
    public UserDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected final Class entityClass() {
        return WTAUser.class;
    }

    /**
     * createOrUpdate on each user overwrites any stored row with the same id; the result follows
     * input order.
     */
    public final List<WTAUser> createAll(List<WTAUser> users) {
        List<WTAUser> result = new ArrayList<>(users.size());

        for (WTAUser user : users) {
            result.add(createOrUpdate2(user));
        }
        return result;
    }

    /**
     * The column name must match the entity's mapped friendshipStatus column. A SQLException is
     * logged and an empty list is returned, so callers cannot tell a failure from having no
     * friends.
     */
    public final List<WTAUser> findFriends() {
        try {
            return getDao().queryBuilder().where().ne("friendshipStatus", 0).query();
        } catch (SQLException ex) {
            ErrorLogger.logError(ex);
            return new ArrayList<>();
        }
    }

    /**
     * Same query with the opposite condition; it has the same failure handling and yields the
     * users ChatRepository filters by conversation.
     */
    public final List<WTAUser> findNonFriends() {
        try {
            return getDao().queryBuilder().where().eq("friendshipStatus", 0).query();
        } catch (SQLException ex) {
            ErrorLogger.logError(ex);
            return new ArrayList<>();
        }
    }
}
