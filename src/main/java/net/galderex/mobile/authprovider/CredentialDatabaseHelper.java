package net.galderex.mobile.authprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind {@link CredentialContentProvider}: one table, "credential", holding the
 * logged-in account's id, nickname, access token with its expiry and cluster key.
 */
public class CredentialDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "credentials.db";
    /**
     * Raising this runs onUpgrade, which drops the table with every stored credential.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String CREATE_TABLE_CREDENTIAL = "CREATE TABLE credential("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "credent_acc_id INTEGER,"
            + "credent_nickname TEXT,"
            + "credent_access_token TEXT,"
            + "credent_expires_at INTEGER,"
            + "credent_cluster TEXT"
            + ")";

    public CredentialDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CREDENTIAL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading keeps no rows: the table is recreated empty, so the account must log in again.
        db.execSQL("DROP TABLE IF EXISTS credential");
        onCreate(db);
    }
}
