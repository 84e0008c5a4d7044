/*
 * Handles cluster keys, which begin with "wota_" or "wowpa_" to mark the game family. The helpers
 * detect a key's family, strip its prefix and put on the other one, so a selected cluster can be
 * turned into its counterpart for the other family. A cluster is translated only for certain
 * request types: ProlongAccessTokenRequest needs a WoTA cluster and WoWPAPlayerRequest needs a
 * WoWPA cluster. The current prefix alone is kept in the default SharedPreferences.
 */
package wgn.api.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import wgn.api.request.ProlongAccessTokenRequest;
import wgn.api.request.RequestInfo;
import wgn.api.request.WoWPAPlayerRequest;
import wgn.api.wotobject.Cluster;
import wgn.api.wotobject.WoTACluster;
import wgn.api.wotobject.WoWPACluster;

public class ClusterPrefix {
    private final static String KEY_CLUSTER_PREFIX = "KEY_CLUSTER_PREFIX";

    public static void savePrefix (Context ctx, Cluster cluster) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // Stores only the family prefix, not the full cluster key.
        editor.putString(KEY_CLUSTER_PREFIX, getClusterPrefix(cluster));
        editor.apply();
    }

    public static String retrievePrefix (Context ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns null if savePrefix has never run.
        return pref.getString(KEY_CLUSTER_PREFIX, null);
    }

    public static boolean isClusterShouldBeTranslatedToWoTA (Cluster selectedCluster, RequestInfo requestInfo) {
        // True only for a ProlongAccessTokenRequest sent while a non-"wota_" cluster is selected.
        return !isWoTACluster(selectedCluster.getKey()) && requestInfo instanceof ProlongAccessTokenRequest;
    }

    public static boolean isClusterShouldBeTranslatedToWoWPA (Cluster selectedCluster, RequestInfo requestInfo) {
        return !isWoWPACluster(selectedCluster.getKey()) && requestInfo instanceof WoWPAPlayerRequest;
    }

    public static Cluster translateToWoTA (Cluster selectedCluster) {
        // For example, "wowpa_eu" has "wowpa_" stripped and becomes "wota_eu".
        return WoTACluster.from("wota_" + getClusterKeyWithoutPrefix(selectedCluster));
    }

    public static Cluster translateToWoWPA (Cluster selectedCluster) {
        return WoWPACluster.from("wowpa_" + getClusterKeyWithoutPrefix(selectedCluster));
    }

    /**
     * Expects a key that carries one of the two prefixes; any key not starting with "wowpa_" is
     * treated as "wota_", and that many characters are cut off.
     */
    public static String getClusterKeyWithoutPrefix (Cluster selectedCluster) {
        String prefix = getClusterPrefix(selectedCluster);
        return selectedCluster.getKey().substring(prefix.length());
    }

    public static String getClusterPrefix (Cluster selectedCluster) {
        return selectedCluster.getKey().startsWith("wowpa_") ? "wowpa_" : "wota_";
    }

    public static boolean isWoWPACluster (String key) {
        return key.startsWith("wowpa_");
    }

    public static boolean isWoTACluster (String key) {
        return key.startsWith("wota_");
    }

    public static Cluster getClusterByKey(String key) {
        // "wowpa_" keys become WoWPACluster and "wota_" keys become WoTACluster; a key with
        // neither prefix goes to WoTACluster.fromKeyWithoutPrefix.
        return isWoWPACluster(key) ? WoWPACluster.from(key) : (isWoTACluster(key) ? WoTACluster.from(key) : WoTACluster.fromKeyWithoutPrefix(key));
    }
}
