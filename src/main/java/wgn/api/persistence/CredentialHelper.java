/*
 * Keeps the single stored credential as five entries in SecurePreferences and rebuilds a
 * Credential from them only when all five are present. The three methods are static synchronized,
 * so they share one class-wide lock.
 */
package wgn.api.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import wgn.api.authorization.Credential;
import wgn.api.wotobject.Cluster;

public class CredentialHelper {
    
    public static synchronized Credential getCredential (Context ctx) {
        Credential credential = null;
        SharedPreferences cred = new SecurePreferences(ctx);
        // -1 for the longs and null for the strings mark a missing entry, so a stored value of -1
        // is also read as absent.
        Long accId = cred.getLong("credent_acc_id", -1);
        String nick = cred.getString("credent_nickname", null);
        String token = cred.getString("credent_access_token", null);
        Long expires = cred.getLong("credent_expires_at", -1);
        String clusterKey = cred.getString("credent_cluster", null);

        // If any single entry is missing, the result is null instead of a partial Credential.
        if (accId != -1 && nick != null && token != null && expires != -1 && clusterKey != null) {
            Cluster cluster = ClusterPrefix.getClusterByKey(clusterKey);
            credential = new Credential(accId, nick, token, expires, cluster);
        }
        
        return credential;
    }
    
    public static synchronized void saveCredential (Context ctx, Credential credential) {
        // A null credential is silently ignored.
        if (credential != null) {
            SharedPreferences pref = new SecurePreferences(ctx);
            SharedPreferences.Editor editor = pref.edit();

            editor.putLong("credent_acc_id", credential.getAccountId());
            editor.putString("credent_nickname", credential.getNickname());
            editor.putString("credent_access_token", credential.getAccessToken());
            editor.putLong("credent_expires_at", credential.getExpiresAt());
            // The cluster is stored by its key and rebuilt through ClusterPrefix.getClusterByKey
            // when read.
            editor.putString("credent_cluster", credential.getCluster().getKey());
            editor.apply();
        }
    }
    
    public static synchronized void clearCredential (Context ctx) {
        SharedPreferences pref = new SecurePreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // clear() removes every entry in these preferences, not only the credent_ keys.
        editor.clear();
        editor.apply();
    }

}
