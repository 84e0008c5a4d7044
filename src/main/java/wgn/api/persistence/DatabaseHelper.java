/*
 * A lazily created singleton SQLiteOpenHelper that owns a one-row credential table,
 * credential_table_new. The upgrade path moves the credential around: the step to version 4 copies
 * the old credential_table row into SecurePreferences through CredentialHelper, and the step to
 * version 5 creates the new table and copies the credential back from there. Each step runs only
 * if the upgrade crosses that version, and in increasing order. Any Throwable is logged and not
 * rethrown, so SQLiteOpenHelper still records the new version.
 */
package wgn.api.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import wgn.api.authorization.Credential;
import wgn.api.utils.Logger;
import wgn.api.wotobject.Cluster;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	private final static String LOG = DatabaseHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "WGNAPIClient.db";
	private static final int DATABASE_VERSION = 5;

	/**
	 * Created on the first getInstance call, using that call's context, and reused for every later
	 * call.
	 */
	private static DatabaseHelper instance = null;
	
	public static DatabaseHelper getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new DatabaseHelper(context);
		}
		
		return instance;
	}
	
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept so the upgrade steps can reach CredentialHelper, which needs a Context.
        mContext = context;
	}
	
	/**
	 * Holds at most one row, because saveCredential deletes all rows before it inserts.
	 */
	private static final String CREATE_TABLE_CREDENTIAL = "CREATE TABLE credential_table_new("
			+ "_id INTEGER PRIMARY KEY,"
			+ "credent_acc_id INTEGER,"
			+ "credent_access_token TEXT,"
			+ "credent_expires_at INTEGER,"
			+ "credent_cluster TEXT,"
			+ "credent_nickname TEXT"
            + ")";
    private Context mContext;

    
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_CREDENTIAL);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    try {
	        // For example, an upgrade from 3 to 5 runs the version 4 migration and then the
	        // version 5 step. The order matters, because step 5 reads the preferences that step 4
	        // has just written.
	        if (oldVersion < 2 && newVersion >= 2)
	        {
	            upgradeDBToVersion2(db);
	        }
	
	        if (oldVersion < 3 && newVersion >= 3)
	        {
	            upgradeDBToVersion3(db);
	        }
	        
	        if (oldVersion < 4 && newVersion >= 4)
	        {
	            migrateDataToSharedPreferences(db);
	        }
	        
	        if (oldVersion < 5 && newVersion >= 5)
	        {
	            upgradeDBToVersion5(db);
	        }
	
	    } catch (Throwable e) {
	        Logger.e (LOG, e);
	    }
	}

    /**
     * Intentionally empty; there is nothing to change for versions 2 and 3.
     */
    private void upgradeDBToVersion2 (SQLiteDatabase db)
    {
    }

    private void upgradeDBToVersion3 (SQLiteDatabase db)
    {
    }
    
    /**
     * Reached only when upgrading from a version below 5; fresh installs get the table from
     * onCreate.
     */
    private void upgradeDBToVersion5 (SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE_CREDENTIAL);
        Credential creds = CredentialHelper.getCredential(mContext);
        if (creds != null) {
            saveCredential(db, creds);
        }
    }
    
    public static String getSdCardDbPath(Context ctx) {
        return ctx.getExternalFilesDir(null).getAbsolutePath();
    }
    
	/**
	 * The ContentValues are built before the null check, so a null db is a no-op. With a real db,
	 * the delete followed by the insert keeps the table to a single row.
	 */
	public synchronized void saveCredential(SQLiteDatabase db, Credential credential) {
		ContentValues values = new ContentValues();
		values.put("credent_acc_id", credential.getAccountId().longValue());
		values.put("credent_nickname", credential.getNickname());
		values.put("credent_access_token", credential.getAccessToken());
		values.put("credent_expires_at", credential.getExpiresAt());
		values.put("credent_cluster", credential.getCluster().getKey());
		if (db != null) {
            db.delete("credential_table_new", null, null);
		    db.insert("credential_table_new", null, values);
		}
	}
	
	/**
	 * Reads only the first row and returns null unless the account id and expiry are positive and
	 * all three strings are non-null. This rule differs from CredentialHelper, which uses -1 as
	 * its sentinel.
	 */
	public synchronized Credential getCredential(SQLiteDatabase db) {
		Credential credential = null;
		if (db != null) {	    
			Cursor cursor = db.query("credential_table_new", null, null, null, null,
			        null, null);
			if (cursor.moveToFirst()) {
				Long accountId = cursor.getLong(cursor.getColumnIndex("credent_acc_id"));
				String nickname = cursor.getString(cursor.getColumnIndex("credent_nickname"));
				String accessToken = cursor.getString(cursor.getColumnIndex("credent_access_token"));
				Long expiredAt = cursor.getLong(cursor.getColumnIndex("credent_expires_at"));
				String clusterCode = cursor.getString(cursor.getColumnIndex("credent_cluster"));
				
				if (accountId > 0 && nickname != null && accessToken != null
						&& expiredAt > 0 
						&& clusterCode != null) {
					Cluster cluster = ClusterPrefix.getClusterByKey(clusterCode);
					credential = new Credential(accountId, nickname, accessToken, expiredAt, cluster);
				}
			}
			cursor.close();
		}
		return credential;
	}
	
	public synchronized void clearCredential(SQLiteDatabase db) {
		if (db != null) {
			db.delete("credential_table_new", null, null);
		}
	}
	
    /**
     * Copies the first row of the legacy table into preferences only when it has a cluster key.
     * The legacy table is dropped whenever any row existed, even if nothing was copied; if the
     * table was empty it is kept.
     */
    private void migrateDataToSharedPreferences(SQLiteDatabase db) {
        Cursor cursor = db.query("credential_table", null, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            Long accountId = cursor.getLong(cursor.getColumnIndex("credent_acc_id"));
            String nickname = cursor.getString(cursor.getColumnIndex("credent_nickname"));
            String accessToken = cursor.getString(cursor.getColumnIndex("credent_access_token"));
            Long expiredAt = cursor.getLong(cursor.getColumnIndex("credent_expires_at"));
            String clusterCode = cursor.getString(cursor.getColumnIndex("credent_cluster"));
            
            if (clusterCode != null) {
                // Keys without a family prefix still resolve, through getClusterByKey's fallback
                // to WoTA.
                Cluster cluster = ClusterPrefix.getClusterByKey(clusterCode);
                Credential credential = new Credential(accountId, nickname, accessToken, expiredAt, cluster);
                CredentialHelper.saveCredential(mContext, credential);
            }

            db.execSQL("drop table if exists credential_table");
        }
        
        cursor.close();
    }
}
