/*
 * Content provider for a credential table in SQLite, reached through two URI shapes: the whole
 * collection (match 1) and one row by numeric id (match 2). onCreate opens a writable database
 * once, and every operation uses that handle. Each delete, insert and update notifies observers of
 * the affected URI, and query registers its cursor for those notifications, so readers of a URI
 * see later changes to it. insert ignores the URI shape and always appends to the table.
 */
package net.galderex.mobile.authprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class CredentialContentProvider extends ContentProvider {

    /**
     * Base URI; insert appends each new row id to it.
     */
    public static final Uri contentUri = Uri
            .parse("content://net.galderex.credentials/credentials");

    /**
     * Code 1 is the collection and code 2 is one row. The # wildcard matches digits only, so
     * credentials/42 gives 2 and credentials/abc gives no match.
     */
    static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("net.galderex.credentials", "credentials", 1);
        uriMatcher.addURI("net.galderex.credentials", "credentials/#", 2);
    }

    private SQLiteDatabase database;
    private static Map<String, String> projectionMap;

    public CredentialContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
        case 1:
            count = database.delete("credential",
                    selection, selectionArgs);
            break;
        case 2:
            // For row deletes, the id from the path is combined with any caller selection in
            // parentheses; credentials/5 with selection name=? becomes _id = 5 AND (name=?).
            String id = uri.getLastPathSegment();
            count = database.delete(
                    "credential",
                    "_id"
                            + " = "
                            + id
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Get access to a content resolver
        ContentResolver resolver;
        // Observers are notified of the URI as given, not of each deleted row; the notification is
        // skipped when the provider has no context.
        Context context = getContext();
        if (context != null) {
            resolver = context.getContentResolver();
            resolver.notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Collection URIs report the dir MIME type and row URIs the item type; any other URI
        // throws.
        switch (uriMatcher.match(uri)) {
        case 1:
            return "vnd.android.cursor.dir/vnd.example.credentials";
        case 2:
            return "vnd.android.cursor.item/vnd.example.credentials";

        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 on failure, so only a positive id counts as success and anything else
        // ends in SQLException.
        long rowId = database.insert("credential",
                "", values);
        if (rowId > 0) {
            // For example, row 7 gives credentials/7, and observers of that row URI are notified.
            Uri _uri = ContentUris.withAppendedId(contentUri, rowId);
            // Get access to a content resolver
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(_uri, null);
            }
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public boolean onCreate() {
        CredentialDatabaseHelper dbHelper = new CredentialDatabaseHelper(
                getContext());
        database = dbHelper.getWritableDatabase();
        return (database == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("credential");

        // Collection queries apply the projection map. Row queries add _id equal to the last path
        // segment, which the builder ANDs with the caller's selection.
        switch (uriMatcher.match(uri)) {
        case 1:
            qb.setProjectionMap(projectionMap);
            break;
        case 2:
            qb.appendWhere("_id" + "="
                    + uri.getLastPathSegment());
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor cursor = qb.query(database, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Register to watch a content URI for changes
        Context context = getContext();
        if (context != null && cursor != null) {
            // Ties the cursor to the notifyChange calls made by insert, update and delete on this
            // URI.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count;
        switch (uriMatcher.match(uri)) {
        case 1:
            count = database.update("credential",
                    values, selection, selectionArgs);
            break;
        // Works like delete: collection updates pass the selection through unchanged, and row
        // updates put the id condition first.
        case 2:
            String id = uri.getLastPathSegment();
            count = database.update(
                    "credential",
                    values,
                    "_id"
                            + " = "
                            + id
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Get access to a content resolver
        ContentResolver resolver = null;
        Context context = getContext();
        if (context != null) {
            resolver = context.getContentResolver();
            resolver.notifyChange(uri, null);
        }

        return count;
    }

}
