package auth.wgni;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import network.service.realm.entity.ClusterFromApi;

import wgn.api.core.ApiHost;

/**
 * Asks the realm detection service which region the device is in, then shows that region's
 * login page; RU when the answer is missing or unknown.
 */
final class RealmDetectTask implements Runnable {
    private final WGNILoginActivity activity;

    RealmDetectTask(WGNILoginActivity activity) {
        this.activity = activity;
    }

    /**
     * execute() blocks on the network, so this must run off the UI thread. The UI change is posted
     * back.
     */
    @Override
    public void run() {
        Cluster cluster = null;
        try {
            Request request = new Request.Builder().url(ApiHost.url(WGNILoginActivity.REALM_DETECT_URL)).build();
            Response response = activity.client.newCall(request).execute();
            if (response.isSuccessful()) {
                ClusterFromApi answer = activity.gson.fromJson(response.body().charStream(), ClusterFromApi.class);
                cluster = answer != null ? Cluster.fromRealm(answer.getRealm()) : null;
            }
            // Closed also for an unsuccessful answer, releasing the connection.
            response.body().close();
        } catch (Exception e) {
            cluster = null;
        }
        final Cluster detected = cluster != null ? cluster : Cluster.RU;
        // Header and page change only on the UI thread.
        activity.runOnUiThread(() -> {
            activity.mCurrentCluster = detected;
            activity.configureHeader();
            activity.startLoading();
        });
    }
}
