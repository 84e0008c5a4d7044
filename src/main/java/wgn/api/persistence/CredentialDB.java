package wgn.api.persistence;

import android.content.Context;

import wgn.api.authorization.Credential;

/**
 * The stored credential, kept in the library's database (one row at most).
 */
public class CredentialDB {
    private static CredentialDB instance;

    private final DatabaseHelper mHelper;

    private CredentialDB(Context context) {
        mHelper = DatabaseHelper.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized CredentialDB getInstance(Context context) {
        if (instance == null) {
            instance = new CredentialDB(context);
        }
        return instance;
    }

    public Credential getCredential() {
        return mHelper.getCredential(mHelper.getReadableDatabase());
    }

    public void saveCredential(Credential credential) {
        mHelper.saveCredential(mHelper.getWritableDatabase(), credential);
    }

    public void clearCredential() {
        mHelper.clearCredential(mHelper.getWritableDatabase());
    }
}
