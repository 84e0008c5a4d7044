/*
 * Keeps at most one chat database helper, named from the user id, and replaces it when a different
 * user id is requested.
 */
package net.galderex.mobile.chat.db;

import android.content.Context;

public final class DatabaseManager {

    private final Context context;
    DatabaseHelper database;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    public final void open(long userId) {
        // The helper is reused only if its name equals the one databaseName builds for this user;
        // otherwise a new helper replaces the reference.
        if (database != null && database.getDatabaseName().equals(databaseName(userId))) {
            return;
        }

        database = new DatabaseHelper(context, databaseName(userId));
    }

    public final DatabaseHelper getDatabase(long userId) {
        open(userId);

        return database;
    }

    private static String databaseName(long userId) {
        return "WoT_CHAT_" + userId;
    }
}
